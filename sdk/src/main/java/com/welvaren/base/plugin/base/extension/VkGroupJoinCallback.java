/*
 * Created for one joinVKGroup call. It forwards VK's state and message to that call's listener
 * unchanged, with no params, and drops the ShareResult.
 */
package com.welvaren.base.plugin.base.extension;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareResult;

/**
 * VK's answer to joinVKGroup, handed to the game: 0 joined, 2 with VK's error.
 */
final class VkGroupJoinCallback implements SocialCallback {
    final SsjjHaiWaiListener listener;

    VkGroupJoinCallback(BaseExtensionAdapter adapter, SsjjHaiWaiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCallback(int state, String stateMsg, ShareResult result) {
        listener.onCallback(state, stateMsg, null);
    }
}
