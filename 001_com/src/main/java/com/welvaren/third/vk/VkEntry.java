package com.welvaren.third.vk;

import android.app.Activity;

import com.vk.sdk.VKSdk;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareParams;
import com.welvaren.third.vk.core.VkSocialImpl;

/**
 * The SDK's entry to VK: sign-in through the VK SDK, shares and group joins through
 * {@link VkSocialImpl}.
 */
public class VkEntry {

    private static VkEntry sInstance;

    private final VkSocialImpl socialImpl = new VkSocialImpl();

    public static synchronized VkEntry getInstance() {
        if (sInstance == null) {
            sInstance = new VkEntry();
        }
        return sInstance;
    }

    public void login(Activity activity) {
        VKSdk.login(activity, "email");
    }

    public void logout() {
        VKSdk.logout();
    }

    public void shareToVK(Activity activity, ShareParams params, SocialCallback callback) {
        socialImpl.share(activity, params, callback);
    }

    public void joinGroup(Activity activity, Integer groupId, String data, SocialCallback callback) {
        socialImpl.joinGroup(activity, groupId, data, callback);
    }
}
