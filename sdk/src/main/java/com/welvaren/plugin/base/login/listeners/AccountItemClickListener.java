/*
 * Handles a tap on a saved-account row. It closes the dropdown, then fills the login fields from
 * the row's account; a row without a tag only closes the dropdown.
 */
package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.plugin.base.login.account.AccountLoginView;

/**
 * 整行点击回调
 *
 */
class AccountItemClickListener implements android.view.View.OnClickListener {
    final AccountLoginView loginPanel;

    AccountItemClickListener(AccountLoginView panel) {
        loginPanel = panel;
    }

    @Override
    public void onClick(View view) {
        AccountLoginView.AccountTag tag = loginPanel.tagOf(view);
        loginPanel.hideDropdown();
        if (tag != null) {
            loginPanel.fillAccount(tag.info);
        }
    }
}
