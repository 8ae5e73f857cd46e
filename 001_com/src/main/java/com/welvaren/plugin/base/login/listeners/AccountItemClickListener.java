package com.welvaren.plugin.base.login.listeners;

import android.view.View;

/**
 * 整行点击回调
 *
 */
class AccountItemClickListener implements android.view.View.OnClickListener {
    final LoginPanel loginPanel;

    AccountItemClickListener(LoginPanel loginpanel) {
        loginPanel = loginpanel;
    }

    @Override
    public void onClick(View view) {
        LoginPanel.AccountTag tag = (LoginPanel.AccountTag) view.getTag();
        // The dropdown closes even when the row has no tag.
        loginPanel.hideDropdown();
        // A row without a tag fills nothing.
        if (tag != null) {
            loginPanel.fillAccount(tag.info);
        }
    }
}
