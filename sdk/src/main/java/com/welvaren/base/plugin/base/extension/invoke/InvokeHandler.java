/*
 * Routes the generic invoke entry by method name, and only "verify" is handled. It starts
 * EmailVerifyHelper's captcha step with the account and type taken from data, and wraps the game's
 * listener in a VerifyBridge. Each outcome goes first to a VerifyCallback and then, with its
 * result code, to the game's listener.
 */
package com.welvaren.base.plugin.base.extension.invoke;

import android.content.Context;

import com.welvaren.base.plugin.base.extension.ListenerReply;
import com.welvaren.base.plugin.base.login.verify.EmailVerifyHelper;
import com.welvaren.base.plugin.base.login.verify.listener.VerifyListener;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

/**
 * The methods of the generic entry, by name. "verify" runs the captcha step for data's account
 * and type; its outcome goes to VerifyCallback (log and toast) and to the listener: 0 verified
 * (token, validate, nonce) or no captcha needed (nonce), 1 failed or not loaded, 2 cancelled.
 */
public class InvokeHandler {

    static final String METHOD_VERIFY = "verify";

    /**
     * False for a method it does not know; the listener is then not told.
     */
    public static boolean invoke(Context context, String method, SsjjHaiWaiParams data, SsjjHaiWaiListener listener) {
        // Unknown names return false at once, before data is read.
        if (!METHOD_VERIFY.equals(method)) {
            Ut.logBaseI("InvokeManager", "unknown method " + method);
            return false;
        }
        // Null data is replaced by empty params, so the gets below have an object to read.
        SsjjHaiWaiParams params = data == null ? new SsjjHaiWaiParams() : data;
        EmailVerifyHelper.getInstance().verify(context, params.get("account"), params.get("type"),
                new VerifyBridge(new VerifyCallback(context), params.get("type"), listener));
        return true;
    }

    /**
     * The captcha step's outcomes as a VerifyListener's, told to the listener too.
     */
    static final class VerifyBridge implements EmailVerifyHelper.EmailVerifyCallback {
        final VerifyListener verify;
        /**
         * type is kept because the helper's success and failure callbacks carry no type, while
         * VerifyListener's callbacks need one.
         */
        final String type;
        final SsjjHaiWaiListener listener;

        VerifyBridge(VerifyListener verify, String type, SsjjHaiWaiListener listener) {
            this.verify = verify;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void onLoadErr(String msg) {
            // VerifyListener is always told first and the game's listener second, in every
            // outcome.
            verify.onLoadErr(msg);
            ListenerReply.tell(listener, 1, msg, null);
        }

        @Override
        public void onVerifySuc(String nonce, String clientId, String captchaId, String captchaCode, String sceneId, String token) {
            // captchaCode goes to VerifyListener and to the game under "validate"; clientId and
            // captchaId are not forwarded.
            verify.onVerifySuccess(type, sceneId, token, captchaCode, "1", nonce);
            ListenerReply.tell(listener, 0, "verify successful",
                    new SsjjHaiWaiParams().add("token", token).add("validate", captchaCode).add("nonce", nonce));
        }

        @Override
        public void onVerifyFail(String account, String failType, String json) {
            // The failure's json text becomes the game's message; failType goes only to
            // VerifyListener, and account is dropped.
            verify.onVerifyFail(type, failType, json);
            ListenerReply.tell(listener, 1, json, null);
        }

        @Override
        public void onVerifyCancel(String msg) {
            // Cancel is the only outcome that answers code 2.
            verify.onVerifyCancel(msg);
            ListenerReply.tell(listener, 2, msg, null);
        }

        @Override
        public void onNoVerify(String nonce) {
            verify.onNoVerify(nonce);
            ListenerReply.tell(listener, 0, "no verify needed", new SsjjHaiWaiParams().add("nonce", nonce));
        }
    }
}
