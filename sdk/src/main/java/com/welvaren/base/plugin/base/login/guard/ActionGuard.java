/*
 * Keeps one confirmation dialog on screen at a time through the static sAsking flag: guard() sets
 * the flag and shows the dialog, and its dismissal clears the flag. The buttons report to the
 * ActionListener, and a guard() call made while a dialog is showing is refused with onCancel.
 * init() resets the flag.
 */
package com.welvaren.base.plugin.base.login.guard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.utils.dialog.DialogFactory;

/**
 * Asks the player before an action that needs care, such as paying.
 */
public class ActionGuard {

    public enum ActionType {
        PAY
    }

    /**
     * A question is on the screen; further actions wait for its answer.
     */
    static boolean sAsking = false;

    /**
     * Clears the flag so that the next guard() asks again, whatever dialog came before.
     */
    public static void init() {
        sAsking = false;
    }

    /**
     * Asks the player to confirm the action (PAY: the payment) and tells the answer; an action
     * while a question is on the screen is cancelled. context must be an Activity.
     */
    public static void guard(Context context, ActionType type, final ActionListener listener) {
        // Example: a second pay tap while the first dialog is up gets onCancel at once, and the
        // first dialog keeps waiting for its answer.
        if (sAsking) {
            listener.onCancel();
            return;
        }
        sAsking = true;
        // The context is cast to Activity, so a context of another kind fails at the cast, before
        // the flag is cleared; the dialog text is the same for every ActionType.
        Dialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.TYPE_ONE, (Activity) context,
                LanguageManager.translate("確認支付"), LanguageManager.translate("確定要支付嗎？"),
                LanguageManager.translate("確定"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onConfirm();
                    }
                }, LanguageManager.translate("取消"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancel();
                    }
                });
        // Only the two buttons answer.
        dialog.setCancelable(false);
        // The flag clears only when the dialog goes away; the button handlers above do not clear
        // it themselves.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                sAsking = false;
            }
        });
        dialog.show();
    }
}
