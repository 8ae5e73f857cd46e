package com.welvaren.base.plugin.base.utils.ui.dialog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Static show and dismiss of a LoadingDialog without a message, one per context. Dismissing a
 * context that shows none does nothing.
 */
public class LoadingDialog2 {

    private static final Map<Context, LoadingDialog> sDialogs = new HashMap<Context, LoadingDialog>();

    public static void show(Context context) {
        dismiss(context);
        LoadingDialog dialog = new LoadingDialog(context, "", false);
        sDialogs.put(context, dialog);
        dialog.show();
    }

    public static void dismiss(Context context) {
        LoadingDialog dialog = sDialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
