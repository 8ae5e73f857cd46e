package com.welvaren.base.plugin.base.login.ui;

import android.view.View;

/**
 * BindEmailView's confirm: hands the trimmed e-mail and code to the callback, if any, unchecked.
 */
class ConfirmClickListener implements View.OnClickListener {
    final BindEmailView emailView;

    ConfirmClickListener(BindEmailView emailView) {
        this.emailView = emailView;
    }

    @Override
    public void onClick(View v) {
        if (emailView.listener != null) {
            emailView.listener.onCollect(emailView.emailInput.getText().trim(), emailView.codeInput.getText().trim());
        }
    }
}
