package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.base.plugin.base.login.ui.ids.LoginButtonIds;

class ConfirmClickListener implements android.view.View.OnClickListener {
    final LoginPanel loginPanel;

    ConfirmClickListener(LoginPanel loginpanel) {
        loginPanel = loginpanel;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is forwarded, and only when a login listener is set.
        if (loginPanel.loginListener != null && view == loginPanel.confirmButton) {
            loginPanel.loginListener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getConfirmButtonId(), false, null);
            return;
        }
    }
}
