/*
 * Forwards a close tap to the view's listener. The listener is read at click time, so one set
 * after construction still receives it.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.view.View;

/**
 * BindEmailView's close icon: tells the callback, if any.
 */
class CloseClickListener implements View.OnClickListener {
    final BindEmailView emailView;

    CloseClickListener(BindEmailView emailView) {
        this.emailView = emailView;
    }

    @Override
    public void onClick(View v) {
        if (emailView.listener != null) {
            emailView.listener.onClose();
        }
    }
}
