/*
 * Both methods build a one-button DialogFactory dialog with a translated confirm label.
 */
package com.welvaren.base.plugin.base.utils;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.utils.dialog.DialogFactory;

/**
 * Message dialogs; the context must be an Activity.
 */
public class DialogUtils {

    /**
     * Shows the title and the message with one button that closes the dialog.
     */
    public static void showDialog(Context context, String title, String msg) {
        // The cast throws ClassCastException for a context that is not an Activity. The first
        // button has a null listener, and the second label is empty, also with none.
        DialogFactory.createDialog(DialogFactory.DialogType.TYPE_ONE, (Activity) context, title, msg,
                LanguageManager.translate("確定"), null, "", null).show();
    }

    public static void showMessageDialog(Context context, String title, String msg) {
        showDialog(context, title, msg);
    }
}
