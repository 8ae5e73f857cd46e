/*
 * Handles the exit dialog closing. When the closed dialog is still the current one, it clears the
 * shared dialog and listener fields on ExitDialog and calls onCancel if a listener remained.
 */
package com.welvaren.base.plugin.base.login.view.exit;

import android.content.DialogInterface;

import com.welvaren.net.WelvarenLogoutListener;

/**
 * A closed exit dialog that the player did not confirm tells its listener onCancel, once.
 */
class ExitDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog replaced by a later show no longer owns the listener.
        if (dialog != ExitDialog.dialog) {
            return;
        }
        WelvarenLogoutListener listener = ExitDialog.logoutListener;
        // The listener is cleared before the call, so a second dismiss finds no listener.
        ExitDialog.logoutListener = null;
        ExitDialog.dialog = null;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
