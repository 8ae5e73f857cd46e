package com.welvaren.plugin.base.login.listeners;

import android.content.DialogInterface;

class DeleteAccountCancelListener implements android.content.DialogInterface.OnClickListener {
    final DeleteAccountClickListener parentListener;

    DeleteAccountCancelListener(DeleteAccountClickListener deleteaccountclicklistener) {
        parentListener = deleteaccountclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Only closes the dialog; the list and fields stay unchanged.
        dialoginterface.dismiss();
    }
}
