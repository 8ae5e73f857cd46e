/*
 * Wraps a SocialCallback for VK shares. State 0 is passed on as 0 with a fixed success message,
 * any other state as 1 with the original message, and ShareResult is always replaced by null. A
 * null wrapped callback turns every result into a no-op.
 */
package com.welvaren.base.plugin.base.extension.share;

import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareResult;

final class ShareCallbackForwarder implements SocialCallback {
    final SocialCallback callback;

    ShareCallbackForwarder(SocialCallback callback){
        this.callback = callback;
    }

    @Override
    public void onCallback(int state, String stateMsg, ShareResult result) {
        if (state == 0) {
            if(callback!=null){
                callback.onCallback(0, "vk share successful", null);
            }
        } else {
            if(callback!=null){
                callback.onCallback(1, stateMsg, null);
            }
        }
    }
}
