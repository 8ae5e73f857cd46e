package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.plugin.base.login.account.AccountLoginView;

class ClearLongClickListener implements android.view.View.OnLongClickListener {
    final AccountLoginView loginPanel;

    ClearLongClickListener(AccountLoginView panel) {
        loginPanel = panel;
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the account field's dropdown button acts: it shows the saved users.
        if (view == loginPanel.accountInput.dropdownButton) {
            loginPanel.clearAccountField();
        }
        // Consumes every long click, so no normal click follows it.
        return true;
    }
}
