/*
 * Shows the dialog that explains a permission before it is requested, using the context and texts
 * captured at construction. The request's positive and negative callbacks are wrapped in view
 * click listeners so DialogHelper's buttons can answer the request.
 */
package com.welvaren.base.plugin.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.base.plugin.base.utils.dialog.DialogHelper;
import com.welvaren.utils.common.permission.callback.ExplainReasonListener;

import java.util.List;

class ContextRationaleDialogHandler implements ExplainReasonListener {
    final Context context;
    final String title;
    final String message;
    final String confirmText;
    final String cancelText;

    ContextRationaleDialogHandler(Context context, String title, String message, String confirmText, String cancelText) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public void onExplainReason(DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener, List<String> list) {
        // The context is cast to Activity, so it must be one; PermissionHelper builds this handler
        // only after that check. The list of permissions passed in is not used to build the
        // dialog.
        Dialog dialog = DialogHelper.createDialog(DialogHelper.DialogType.TYPE_ONE, (Activity) this.context,
                this.title, this.message, this.confirmText, new ContextPositiveClickListener(this, positiveListener),
                this.cancelText, new ContextNegativeClickListener(this, negativeListener));
        // Not cancelable, so the back key cannot close it; the user has to press one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
