/*
 * Wraps a game listener in a ResultCallback. The callback copies each key of the ParamBundle into
 * a new SsjjHaiWaiParams and passes code and message on unchanged.
 */
package com.welvaren.base.plugin.base.thirdparty;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.params.ParamBundle;

/**
 * A game's listener as the ResultCallback of a third-party module: code, msg and every value of
 * the result are passed on.
 */
public class CallbackWrapper {

    public static ResultCallback wrap(final SsjjHaiWaiListener listener) {
        return new ResultCallback() {
            @Override
            public void onCallback(int code, String msg, ParamBundle data) {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                // A null bundle still produces a call, just with empty params.
                if (data != null) {
                    for (String key : data.keySet()) {
                        // Each value is read through getString, so the game receives it as a
                        // string.
                        params.add(key, data.getString(key));
                    }
                }
                // With a null listener the callback still works but drops the result.
                if (listener != null) {
                    listener.onCallback(code, msg, params);
                }
            }
        };
    }
}
