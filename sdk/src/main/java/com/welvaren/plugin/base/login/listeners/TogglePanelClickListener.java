/*
 * Toggles the account login panel's saved-account dropdown on each click, relying on the panel's
 * own visibility check.
 */
package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.plugin.base.login.account.AccountLoginView;

class TogglePanelClickListener implements android.view.View.OnClickListener {
    final AccountLoginView loginPanel;

    TogglePanelClickListener(AccountLoginView panel) {
        loginPanel = panel;
    }

    @Override
    public void onClick(View view) {
        // Each click flips the dropdown between shown and hidden.
        if (loginPanel.isDropdownShowing()) {
            loginPanel.hideDropdown();
            return;
        } else {
            loginPanel.showDropdown();
            return;
        }
    }
}
