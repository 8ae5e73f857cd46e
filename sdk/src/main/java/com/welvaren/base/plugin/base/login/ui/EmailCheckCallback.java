/*
 * Sends an EmailChecker captcha outcome back into BindEmailView through the SendCodeClickListener
 * that started the check. It reads that listener's emailView and context only when the check ends,
 * so the listener must hold both by then. A pass requests the code with the captcha answer; a
 * failure is logged and the get label is shown again.
 */
package com.welvaren.base.plugin.base.login.ui;

import com.welvaren.base.plugin.base.login.account.EmailChecker;
import com.welvaren.utils.Ut;

/**
 * The captcha step of BindEmailView: passed, the code is requested; failed, the get label comes
 * back.
 */
class EmailCheckCallback implements EmailChecker.Callback {
    final SendCodeClickListener listener;

    EmailCheckCallback(SendCodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckPassed(String captchaId, String captchaCode, String captchaClient, String nonce) {
        listener.emailView.requestEmailCode(listener.context, captchaId, captchaCode, captchaClient, nonce);
    }

    @Override
    public void onCheckFailed(String message) {
        Ut.logBaseI("onCheckFailed:" + message);
        listener.emailView.showResend();
    }
}
