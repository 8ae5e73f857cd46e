/*
 * Converts a Google purchase result into the game's purchase callback. It copies three keys from
 * the result bundle into params and forwards the code, message and params to the listener taken
 * from the channel.
 */
package com.welvaren.base.plugin.base.pay;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.utils.Ut;

/**
 * Tells the game the result of a Google purchase: code 0 when paid, with productId, orderId and
 * callbackInfo. The listener is the one of the trade that started the purchase.
 */
class GooglePayCallback implements ResultCallback {
    private final SsjjPurchaseCallBackListener listener;

    GooglePayCallback(PayChannel channel, Context context) {
        // The listener is read once, at construction, so a later trade that replaces the channel's
        // listener does not change where this result goes.
        listener = channel.mPurchaseListener;
    }

    @Override
    public void onCallback(int code, String msg, ParamBundle data) {
        Ut.logBaseI("Google支付结果：" + code + " " + msg);
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        for (String key : new String[]{"productId", "orderId", "callbackInfo"}) {
            // A null bundle still yields all three keys, each with a null value.
            params.add(key, data == null ? null : data.getString(key));
        }
        if (listener != null) {
            listener.onCallback(code, msg, params);
        }
    }
}
