/*
 * Handles the close button by dismissing the current exit dialog; nothing happens when no dialog
 * is set.
 */
package com.welvaren.base.plugin.base.login.view.exit;

import android.view.View;

/**
 * Close: dismisses the exit dialog; ExitDismissListener then tells onCancel.
 */
class SecondaryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (ExitDialog.dialog != null) {
            ExitDialog.dialog.dismiss();
        }
    }
}
