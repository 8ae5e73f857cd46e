/*
 * Handles a tap on the code field's action. While canSend is false the tap is ignored. Otherwise
 * it shows the sending label and asks EmailChecker to check the trimmed email, handing the result
 * to EmailCheckCallback.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.login.account.EmailChecker;

/**
 * send verification code
 */
class SendCodeClickListener implements View.OnClickListener {
    final BindEmailView emailView;
    final Context context;

    SendCodeClickListener(BindEmailView emailView, Context context) {
        this.emailView = emailView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while canSend is cleared, which lasts from a sent request until a
        // failure or the end of the countdown.
        if (!emailView.canSend) {
            return;
        }

        emailView.showSending();

        EmailChecker.getInstance()
                .checkEmail(context, emailView.emailInput.getText().trim(), new EmailCheckCallback(this));
    }
}
