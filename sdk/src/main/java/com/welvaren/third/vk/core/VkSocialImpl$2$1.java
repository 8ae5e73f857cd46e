package com.welvaren.third.vk.core;

import com.welvaren.third.callback.SocialCallback;
import com.welvaren.utils.Ut;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

class VkSocialImpl$2$1 extends VKRequest.VKRequestListener {
    VkSocialImpl$2 outer;

    public void onComplete(VKResponse vkResponse) {
        // The callback may be unset; the toast and log still run.
        if (VkSocialImpl.access$100(this.outer.impl) != null) {
            ((SocialCallback) VkSocialImpl.access$100(this.outer.impl)).onCallback(0, "success", null);
        }
        Ut.toastMsg(VkSocialImpl.access$200(this.outer.impl), "join success");
        Ut.logCommonI("VkSocialImpl", "join vk group successful");
    }

    public void onError(VKError vkError) {
        // Failure reports code 2 with the error text and shows no toast.
        if (VkSocialImpl.access$100(this.outer.impl) != null) {
            ((SocialCallback) VkSocialImpl.access$100(this.outer.impl)).onCallback(2, vkError.toString(), null);
        }

        Ut.logCommonE("VkSocialImpl", "join vk group failed");
    }
}
