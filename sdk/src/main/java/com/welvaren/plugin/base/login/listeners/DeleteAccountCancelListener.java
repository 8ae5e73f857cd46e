/*
 * Cancel button of the delete-account confirmation; it only dismisses the dialog and leaves the
 * saved accounts unchanged.
 */
package com.welvaren.plugin.base.login.listeners;

import android.content.DialogInterface;

class DeleteAccountCancelListener implements android.content.DialogInterface.OnClickListener {
    final DeleteAccountClickListener parentListener;

    DeleteAccountCancelListener(DeleteAccountClickListener listener) {
        parentListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
