/*
 * Maps a VK share result onto the caller's listener; on the shareToVk path it sits behind
 * ShareCallbackForwarder. State 0 becomes code 0 and anything else code 1, each with a fixed
 * English message and null params. The listener must be non-null.
 */
package com.welvaren.base.plugin.base.extension.share;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareResult;
import com.welvaren.utils.Ut;

final class VkShareListener implements SocialCallback {
    final SsjjHaiWaiListener listener;

    VkShareListener(SsjjHaiWaiListener listener){
        this.listener = listener;
    }

    @Override
    public void onCallback(int state, String stateMsg, ShareResult result) {
        if (state == 0) {
            Ut.logBaseI("ShareAndLike", "VK分享成功");
            listener.onCallback(0, "vk share successful", null);
        } else {
            Ut.logBaseE("ShareAndLike", "VK分享失败...");
            listener.onCallback(1, "vk share failed", null);
        }
    }
}
