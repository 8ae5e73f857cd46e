/*
 * Empties BindEmailView's emailInput on click. It keeps the view rather than the field, so it
 * reads emailInput again at each click.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.view.View;

/**
 * The clear button of BindEmailView's e-mail field.
 */
class EmailInputListener implements View.OnClickListener {
    final BindEmailView emailView;

    EmailInputListener(BindEmailView emailView) {
        this.emailView = emailView;
    }

    @Override
    public void onClick(View v) {
        emailView.emailInput.setText("");
    }
}
