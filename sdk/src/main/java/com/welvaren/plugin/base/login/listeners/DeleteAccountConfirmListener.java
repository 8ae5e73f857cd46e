/*
 * Confirm button of the delete-account dialog. It reports the deletion, with the account info, to
 * the panel's listener. It then resets the inputs, reloads the saved accounts and tells the list
 * adapter to redraw.
 */
package com.welvaren.plugin.base.login.listeners;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.base.plugin.base.login.ui.ids.LoginButtonIds;
import com.welvaren.plugin.base.login.account.AccountLoginView;

class DeleteAccountConfirmListener implements android.content.DialogInterface.OnClickListener {
    final DeleteAccountClickListener parentListener;
	final AccountLoginView.AccountTag account;

    DeleteAccountConfirmListener(DeleteAccountClickListener listener, AccountLoginView.AccountTag tag) {
        parentListener = listener;
		account = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When no listener is set, nothing is reported or cleared, but the fields and the list
        // below are still refreshed.
        if (parentListener.loginPanel.listener != null) {
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            params.addObj("deleteUser", account.info);
            parentListener.loginPanel.listener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getDeleteButtonId(), false, params);
            // The account field is cleared only when it shows the deleted user, e.g. deleting
            // "bob" while "bob" is in the field.
            if (parentListener.loginPanel.accountInput.editText.getText().toString().equals(account.info.userName)) {
                parentListener.loginPanel.accountInput.editText.setText("");
            }
        }
        parentListener.loginPanel.resetInputFields();
        parentListener.loginPanel.refreshAccountList();
        ((BaseAdapter) parentListener.loginPanel.getAccountListView().getAdapter()).notifyDataSetChanged();
    }
}
