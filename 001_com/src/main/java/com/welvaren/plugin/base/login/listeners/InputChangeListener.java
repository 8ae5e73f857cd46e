package com.welvaren.plugin.base.login.listeners;

import com.welvaren.base.plugin.base.login.ui.input.LoginInputField;

class InputChangeListener implements com.welvaren.base.plugin.base.login.ui.input.LoginInputField.TextChangeListener {
    final LoginPanel loginPanel;

    InputChangeListener(LoginPanel loginpanel) {
        loginPanel = loginpanel;
    }

    @Override
    public boolean onTextChanged(LoginInputField logininputfield, CharSequence charsequence) {
        // Runs only while a field is in the error state.
        if (!loginPanel.accountField.valid || !loginPanel.passwordField.valid) {
            // Leaves the error state alone while the password still equals the original.
            if (logininputfield == loginPanel.passwordField && loginPanel.originalPassword.equals(charsequence.toString())) {
                return true;
            }
            // The first real edit clears both errors and the password text.
            loginPanel.showingPlaceholder = false;
            loginPanel.accountField.valid = true;
            loginPanel.passwordField.valid = true;
            loginPanel.passwordField.editText.setText("");
            loginPanel.passwordField.errorIcon.setVisibility(8);
            // Password field edits return true; account field edits return false.
            if (logininputfield == loginPanel.passwordField) {
                return true;
            }
        }
        return false;
    }
}
