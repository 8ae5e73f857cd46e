/*
 * Click handler that reports a confirm action to the login panel's listener when the clicked view
 * is the panel's header text view.
 */
package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.base.plugin.base.login.ui.ids.LoginButtonIds;
import com.welvaren.plugin.base.login.account.AccountLoginView;

class ConfirmClickListener implements android.view.View.OnClickListener {
    final AccountLoginView loginPanel;

    ConfirmClickListener(AccountLoginView panel) {
        loginPanel = panel;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is forwarded, and only when a login listener is set.
        if (loginPanel.listener != null && view == loginPanel.getHeaderText()) {
            // The clicked view itself is not passed on; the listener gets only the panel and
            // confirm ids from LoginButtonIds, plus false and null.
            loginPanel.listener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getConfirmButtonId(), false, null);
            return;
        }
    }
}
