/*
 * Adapts EmailVerify.Callback to a success and failure pair: onCodeSent goes to onSuccess, and
 * onCodeFailed goes to onFailure. By default onFailure forwards to onFailed, whose default only
 * logs. The two bridge methods are final, so a subclass overrides only the named methods.
 */
package com.welvaren.base.plugin.base.login.verify.email;

import com.welvaren.base.plugin.base.login.account.EmailVerify;
import com.welvaren.utils.Ut;

/**
 * The other form of {@link EmailVerify.Callback}: onSuccess when the code was mailed, onFailure
 * (also named onFailed) when not; a subclass overrides either failure name.
 */
public abstract class EmailSendCallback implements EmailVerify.Callback {

    public abstract void onSuccess(String message);

    public void onFailure(String message) {
        onFailed(message);
    }

    public void onFailed(String message) {
        Ut.logBaseE("EmailSendCallback", "email code not sent: " + message);
    }

    @Override
    public final void onCodeSent(String message) {
        onSuccess(message);
    }

    @Override
    public final void onCodeFailed(String message) {
        onFailure(message);
    }
}
