/*
 * Reacts to the result of the bind-email code request. On success it shows a toast and starts the
 * view's countdown. On failure it toasts the server message and makes the code action usable again
 * at once.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.login.account.EmailVerify;
import com.welvaren.utils.Ut;

class VerifyCodeCallback implements EmailVerify.Callback {
    final BindEmailView emailView;
    final Context context;

    VerifyCodeCallback(BindEmailView emailView, Context context) {
        this.emailView = emailView;
        this.context = context;
    }

    @Override
    public void onCodeSent(String message) {
        Ut.toastCenterRoundRectMsg(context, LanguageManager.getString("驗證碼已發送"));
        //count down
        emailView.resendTimer.start();
    }

    @Override
    public void onCodeFailed(String message) {
        Ut.toastCenterRoundRectMsg(context, message);
        emailView.showResend();
        emailView.canSend = true;
    }
}
