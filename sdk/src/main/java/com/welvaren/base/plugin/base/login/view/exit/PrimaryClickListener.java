/*
 * Handles the confirm button. It takes and clears the shared listener, dismisses the current
 * dialog if there is one, then calls onLogout, so confirming reports a logout and never a cancel.
 */
package com.welvaren.base.plugin.base.login.view.exit;

import android.view.View;

import com.welvaren.net.WelvarenLogoutListener;

/**
 * Confirm: closes the exit dialog and tells the listener onLogout (and not onCancel).
 */
class PrimaryClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        WelvarenLogoutListener listener = ExitDialog.logoutListener;
        // Taken before the dismiss, so the dismiss listener finds nobody to cancel.
        ExitDialog.logoutListener = null;
        if (ExitDialog.dialog != null) {
            ExitDialog.dialog.dismiss();
        }
        if (listener != null) {
            listener.onLogout();
        }
    }
}
