/*
 * Maps a Facebook share result onto the caller's listener. State 0 becomes code 0 and any other
 * state code 1, each with a fixed English message and null params. The platform message and
 * ShareResult are dropped, and the listener must be non-null.
 */
package com.welvaren.base.plugin.base.extension.share;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.third.model.ShareResult;
import com.welvaren.utils.Ut;

final class FacebookShareListener implements SocialCallback {
    final SsjjHaiWaiListener listener;

    FacebookShareListener(SsjjHaiWaiListener listener){
        this.listener = listener;
    }

    @Override
    public void onCallback(int state, String stateMsg, ShareResult result) {
        if (state == 0) {
            Ut.logBaseI("ShareAndLike", "FB分享成功");
            listener.onCallback(0, "facebook share successful", null);
        } else {
            Ut.logBaseE("ShareAndLike", "FB分享失败...");
            listener.onCallback(1, "facebook share failed", null);
        }
    }
}
