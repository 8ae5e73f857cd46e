/*
 * Click handler that closes the account login panel's dropdown; it never examines the clicked
 * view, so any view can carry it.
 */
package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.plugin.base.login.account.AccountLoginView;

class CloseClickListener implements android.view.View.OnClickListener {
    final AccountLoginView loginPanel;

    CloseClickListener(AccountLoginView panel) {
        loginPanel = panel;
    }

    @Override
    public void onClick(View view) {
        // Closes the account dropdown and does nothing else.
        loginPanel.hideDropdown();
    }
}
