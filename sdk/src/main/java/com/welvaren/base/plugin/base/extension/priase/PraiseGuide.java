/*
 * Decides whether the praise dialog may be shown: the guide must be open in GuideConfig and the
 * context must be an Activity, or else the listener hears code 1 at once.
 */
package com.welvaren.base.plugin.base.extension.priase;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.extension.priase.ui.PraiseDialog;
import com.welvaren.base.plugin.base.init.config.GuideConfig;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * The guide that asks the player to praise the game in the store.
 */
public class PraiseGuide {

    /**
     * The application context kept by init; showGuide uses the context it is given, not this one.
     */
    static Context sContext;

    public static void init(Context context) {
        // getApplicationContext keeps this static field from holding an Activity.
        sContext = context.getApplicationContext();
    }

    /**
     * Shows the praise dialog (code 0: praised, the store page opens; 2: cancelled). Code 1
     * without a dialog when the game config closed the guide or the context is no Activity.
     */
    public static void showGuide(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        if (GuideConfig.getInstance().isOpenPraiseGuide() && context instanceof Activity) {
            PraiseDialog.getInstance().show(context, listener);
        } else if (listener != null) {
            // A null listener means nothing is reported when the guide is closed.
            listener.onCallback(1, "praise guide closed", null);
        }
    }
}
