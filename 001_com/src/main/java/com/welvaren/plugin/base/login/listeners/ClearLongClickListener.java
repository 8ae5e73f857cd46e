package com.welvaren.plugin.base.login.listeners;

import android.view.View;

class ClearLongClickListener implements android.view.View.OnLongClickListener {
    final LoginPanel loginPanel;

    ClearLongClickListener(LoginPanel loginpanel) {
        loginPanel = loginpanel;
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the account clear button empties the field.
        if (view == loginPanel.accountField.clearButton) {
            loginPanel.clearAccountField();
        }
        // Consumes every long click, so no normal click follows it.
        return true;
    }
}
