/*
 * Intercepts key events on the exit dialog. Other keys pass through. The back key is consumed on
 * both press and release, and it dismisses the dialog on release.
 */
package com.welvaren.base.plugin.base.login.view.exit;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the exit dialog when released; the dialog keeps the whole key press, so
 * none of it reaches the game.
 */
class ExitKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return true;
    }
}
