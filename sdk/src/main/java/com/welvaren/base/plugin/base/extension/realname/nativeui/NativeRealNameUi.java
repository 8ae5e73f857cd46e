/*
 * Builds the dialog on the UI thread through runOnUiThread, so show may be called from any thread.
 * The view's verified callback dismisses the dialog and only then calls the caller's listener.
 */
package com.welvaren.base.plugin.base.extension.realname.nativeui;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows the native real-name form (RealNameView) in a full-screen dialog that the player cannot
 * close before the check passes. On success the dialog closes
 * and the listener is told.
 */
public class NativeRealNameUi {

    public interface NativeRealNameListener {
        void onVerified();
    }

    public static void show(final Activity activity, final NativeRealNameListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The full-screen black theme covers the game entirely while the form is open.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setCancelable(false);
                dialog.setContentView(new RealNameView(activity, new NativeRealNameListener() {
                    @Override
                    public void onVerified() {
                        dialog.dismiss();
                        // listener must be non-null; it is called on the UI thread after the
                        // dialog is dismissed.
                        listener.onVerified();
                    }
                }));
                dialog.show();
            }
        });
    }
}
