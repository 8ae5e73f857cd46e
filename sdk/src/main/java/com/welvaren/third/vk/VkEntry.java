/*
 * A process-wide singleton that gives the game VK sign-in, shares and group joins. login starts
 * VK's sign-in. The game must forward its onActivityResult here so the VK SDK can deliver the
 * token or error to the callback set earlier with setLoginCallback. Shares and group joins go
 * straight to one VkSocialImpl, which keeps the activity and callback of the latest such call.
 */
package com.welvaren.third.vk;

import android.app.Activity;
import android.content.Intent;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareParams;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.third.vk.core.VkSocialImpl;

/**
 * The SDK's entry to VK: sign-in through the VK SDK, shares and group joins through
 * {@link VkSocialImpl}.
 */
public class VkEntry {

    private static VkEntry sInstance;

    /**
     * One VkSocialImpl serves the whole process, so a share and a join share its stored activity
     * and callback.
     */
    private final VkSocialImpl socialImpl = new VkSocialImpl();
    private ResultCallback mLoginCallback;

    /**
     * Creates the instance on first use; synchronized so that two first calls at the same time
     * cannot create two.
     */
    public static synchronized VkEntry getInstance() {
        if (sInstance == null) {
            sInstance = new VkEntry();
        }
        return sInstance;
    }

    public void login(Activity activity) {
        // Requests the email scope along with sign-in; the answer returns through
        // onActivityResult, not from this call.
        VKSdk.login(activity, "email");
    }

    public void logout() {
        VKSdk.logout();
    }

    /**
     * The callback of login(Activity): code 0 with the access token under "vkLoginToken", else 1
     * with VK's error.
     */
    public void setLoginCallback(ResultCallback callback) {
        mLoginCallback = callback;
    }

    /**
     * The game's activity results: VK's sign-in answers here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mLoginCallback is read when VK answers, not now, so setLoginCallback must have run
        // before the result arrives.
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken token) {
                ParamBundle params = new ParamBundle();
                params.put("vkLoginToken", token.accessToken);
                mLoginCallback.onCallback(0, "vk login success", params);
            }

            @Override
            public void onError(VKError error) {
                mLoginCallback.onCallback(1, String.valueOf(error), null);
            }
        });
    }

    public void shareToVK(Activity activity, ShareParams params, SocialCallback callback) {
        socialImpl.share(activity, params, callback);
    }

    public void joinGroup(Activity activity, Integer groupId, String data, SocialCallback callback) {
        socialImpl.joinGroup(activity, groupId, data, callback);
    }
}
