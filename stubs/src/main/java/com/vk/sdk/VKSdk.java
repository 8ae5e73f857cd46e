// Stand-in for the VK Android SDK 1.x sign-in (com.vk.sdk.VKSdk). VK can't be reached here: a
// sign-in opens VK's authorization page for a result and is kept (its activity); that result
// answers with the access token set up in sAccountToken, else the user cancels; logout
// ends the kept session.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

public class VKSdk {

    /** Access token of the VK account that signs in; null when nobody does. */
    public static volatile String sAccountToken;

    static final int LOGIN_REQUEST_CODE = 0xf0b9;

    static Activity sLoginActivity;

    public static void login(Activity activity, String... scope) {
        sLoginActivity = activity;
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://oauth.vk.com/authorize?scope=" + TextUtils.join(",", scope))), LOGIN_REQUEST_CODE);
    }

    /**
     * Answers the kept sign-in's result; false when the result is not one.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE || sLoginActivity == null) {
            return false;
        }
        String token = sAccountToken;
        if (token == null) {
            callback.onError(new VKError(VKError.VK_CANCELED));
        } else {
            VKAccessToken accessToken = new VKAccessToken();
            accessToken.accessToken = token;
            callback.onResult(accessToken);
        }
        return true;
    }

    public static void logout() {
        sLoginActivity = null;
    }
}
