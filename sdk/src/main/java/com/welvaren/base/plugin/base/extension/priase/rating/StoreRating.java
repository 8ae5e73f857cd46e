/*
 * Shows ViewMockStorePraise in an uncancellable dialog anchored at the bottom when the mock guide
 * is enabled and the context is an Activity, and goes straight to the store otherwise. The panel's
 * callback dismisses the dialog, then either answers code 2 or opens the store with the chosen
 * rating. openStore answers 0 before launching, so when no store page opens the listener hears 0
 * and then 1.
 */
package com.welvaren.base.plugin.base.extension.priase.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.welvaren.base.plugin.base.extension.priase.PraiseLauncher;
import com.welvaren.base.plugin.base.extension.priase.ui.ViewMockStorePraise;
import com.welvaren.base.plugin.base.init.config.GuideConfig;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * Asks the player to rate the game: first on the mock store panel where the game config allows
 * it (and the context is an Activity), otherwise at once on the store page.
 */
public class StoreRating {

    /**
     * Code 0 when the store page is opened (after the panel, with the stars under "rating"), 2
     * when the player chose later on the panel; 1 follows when no store page could open.
     */
    public static void requestRating(final Context context, final SsjjHaiWaiListener listener) {
        // Without the panel, the result params are empty, so "rating" is absent.
        if (!GuideConfig.getInstance().isOpenMockGuide() || !(context instanceof Activity)) {
            openStore(context, new SsjjHaiWaiParams(), listener);
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the panel's buttons close it, so the listener is always answered.
        dialog.setCancelable(false);
        ViewMockStorePraise panel = ViewMockStorePraise.create(context, new MockStoreGuideCallback() {
            @Override
            public void onLater() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCallback(2, "user later", null);
                }
            }

            @Override
            public void onSubmit(String rating) {
                dialog.dismiss();
                // The panel's rating string, for example "4", reaches the listener under "rating".
                openStore(context, new SsjjHaiWaiParams().add("rating", rating), listener);
            }
        });
        // The panel goes in with its own layout params, and the window's size is then set below.
        dialog.setContentView(panel, panel.getLayoutParams());
        // The panel's row spreads over the screen's width; wrapped, its "later" button has none.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private static void openStore(Context context, SsjjHaiWaiParams result, SsjjHaiWaiListener listener) {
        // Code 0 goes out before the launch is tried, so a listener can be answered twice on the
        // same request.
        if (listener != null) {
            listener.onCallback(0, "open store", result);
        }
        // PraiseLauncher.launch does not read its params, so null is passed.
        PraiseLauncher.launch(context, PraiseLauncher.PraiseStore.GOOGLE, null, listener);
    }
}
