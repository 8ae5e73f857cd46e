/*
 * Drives the resend countdown shown in the code field's action text, and re-enables sending on
 * BindEmailView when the countdown ends.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.os.CountDownTimer;

/**
 * countdown timer that can resend email.
 */
class ResendCountDownTimer extends CountDownTimer {
    final BindEmailView view;

    ResendCountDownTimer(BindEmailView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The int cast applies before the division, so 59300 ms gives 59300 / 1000 = 59, shown as
        // 59s.
        view.codeInput.setActionText((int) millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // Restores the action label before reopening the canSend gate.
        view.showResend();
        view.canSend = true;
    }
}
