/*
 * Handles the delete button on a saved-account row by showing a confirmation AlertDialog. The
 * confirm and cancel listeners attached to that dialog do the actual work.
 */
package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.plugin.base.login.account.AccountLoginView;

class DeleteAccountClickListener implements android.view.View.OnClickListener {
    final AccountLoginView loginPanel;

    DeleteAccountClickListener(AccountLoginView panel) {
        loginPanel = panel;
    }

    @Override
    public void onClick(View view) {
        // Unlike the row click handler, this method has no null check: the tag must be present,
        // because its user name is read to build the message.
        final AccountLoginView.AccountTag account = loginPanel.tagOf(view);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(loginPanel.getDialogContext());
        builder.setMessage(LanguageManager.translate("確定刪除用戶") + account.info.userName + "?");
        builder.setPositiveButton(LanguageManager.translate("確定"), new DeleteAccountConfirmListener(this, account));
        builder.setNegativeButton(LanguageManager.translate("取消"), new DeleteAccountCancelListener(this));
        builder.show();
    }
}
