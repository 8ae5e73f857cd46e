/*
 * Shows the dialog that sends the user to settings when a permission still needs to be granted,
 * using the texts given at construction. It wraps the request's positive and negative callbacks as
 * view click listeners for DialogHelper's buttons.
 */
package com.welvaren.base.plugin.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.welvaren.base.plugin.base.utils.dialog.DialogHelper;
import com.welvaren.utils.common.permission.callback.ForwardToSettingsListener;

import java.util.List;

class RationaleDialogHandler implements ForwardToSettingsListener {
    final String title;
    final String message;
    final String confirmText;
    final String cancelText;

    RationaleDialogHandler(String title, String message, String confirmText, String cancelText) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public void onForwardToSettings(Activity activity, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener, List<String> list) {
        // The Activity comes from the request itself rather than from a stored context, and the
        // list of permissions is not used to build the dialog.
        Dialog dialog = DialogHelper.createDialog(DialogHelper.DialogType.TYPE_ONE, activity, this.title,
                this.message, this.confirmText, new PositiveClickListener(this, positiveListener), this.cancelText,
                new NegativeClickListener(this, negativeListener));
        // Not cancelable, so the back key cannot close it; the user has to press one of the
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
