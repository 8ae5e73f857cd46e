/*
 * Watches the login text fields. The first real edit after either field was filled automatically
 * switches both fields to manual input, clears the password field and hides its clear button.
 */
package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.base.plugin.base.login.ui.input.BaseInputView;
import com.welvaren.plugin.base.login.account.AccountLoginView;

class InputChangeListener implements com.welvaren.base.plugin.base.login.ui.input.BaseInputView.OnTextChangeListener {
    final AccountLoginView loginPanel;

    InputChangeListener(AccountLoginView panel) {
        loginPanel = panel;
    }

    @Override
    public boolean onTextChanged(BaseInputView inputView, CharSequence text) {
        if (!loginPanel.accountInput.isManualInput || !loginPanel.passwordInput.isManualInput) {
            // Putting the masked placeholder into the password field also triggers this callback;
            // that text is ignored here so it does not reset the fields.
            if (inputView == loginPanel.passwordInput && loginPanel.getMaskedPassword().equals(text.toString())) {
                return true;
            }
            loginPanel.setPasswordIsPlaceholder(false);
            loginPanel.accountInput.isManualInput = true;
            loginPanel.passwordInput.isManualInput = true;
            loginPanel.passwordInput.editText.setText("");
            loginPanel.passwordInput.clearButton.setVisibility(View.GONE);
            // A password edit returns true at this point, while an account edit falls through and
            // returns false.
            if (inputView == loginPanel.passwordInput) {
                return true;
            }
        }
        return false;
    }
}
