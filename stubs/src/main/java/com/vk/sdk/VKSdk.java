// Stand-in for the VK Android SDK 1.x sign-in (com.vk.sdk.VKSdk). VK can't be reached here: a
// sign-in request is kept (its activity and scope) for its result to be handed back; logout ends
// the kept session.
package com.vk.sdk;

import android.app.Activity;

public class VKSdk {

    static Activity sLoginActivity;
    static String[] sScope;

    public static void login(Activity activity, String... scope) {
        sLoginActivity = activity;
        sScope = scope;
    }

    public static void logout() {
        sLoginActivity = null;
        sScope = null;
    }
}
