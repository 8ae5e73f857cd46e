package com.welvaren.plugin.base.login.listeners;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
    final LoginPanel loginPanel;

    CloseClickListener(LoginPanel loginpanel) {
        loginPanel = loginpanel;
    }

    @Override
    public void onClick(View view) {
        // Closes the account dropdown and does nothing else.
        loginPanel.hideDropdown();
    }
}
