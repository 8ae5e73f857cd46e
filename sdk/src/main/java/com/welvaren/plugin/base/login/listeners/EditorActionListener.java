/*
 * Submits the account panel's form when the soft keyboard reports its done action, using the same
 * mode rule and trimming as the login button's click path.
 */
package com.welvaren.plugin.base.login.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.plugin.base.login.account.AccountLoginView;

class EditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final AccountLoginView loginPanel;

    EditorActionListener(AccountLoginView panel) {
        loginPanel = panel;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The user name is stored untrimmed, while the submit gets trimmed values.
            BaseLoginAdapterImpl.sCurrentUserName = loginPanel.accountInput.editText.getText().toString();
            // Mode 1 logs in; any other mode registers, without the login button's checks.
            if (loginPanel.getLoginMode() == 1) {
                loginPanel.submitLogin(loginPanel.accountInput.editText.getText().toString().trim(), loginPanel.passwordInput.editText.getText().toString().trim());
            } else {
                loginPanel.submitRegister(loginPanel.accountInput.editText.getText().toString().trim(), loginPanel.passwordInput.editText.getText().toString().trim(), "", "");
            }
            // Returning true marks the action consumed, so the keyboard's default done handling is
            // skipped.
            return true;
        } else {
            // Any other action, such as next, is left to default handling.
            return false;
        }
    }
}
