package com.welvaren.third.vk.core;

import com.vk.sdk.api.VKRequest;

/**
 * The group join that VkSocialImpl.joinGroup runs on the activity's UI thread: VK's groups.join
 * request, whose answer VkSocialImpl$2$1 hands to the stored callback.
 */
class VkSocialImpl$2 implements Runnable {
    final VkSocialImpl impl;
    final Integer groupId;

    VkSocialImpl$2(VkSocialImpl impl, Integer groupId) {
        this.impl = impl;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        VKRequest request = new VKRequest("groups.join");
        request.addExtraParameter("group_id", groupId);
        VkSocialImpl$2$1 listener = new VkSocialImpl$2$1();
        listener.outer = this;
        request.executeWithListener(listener);
    }
}
