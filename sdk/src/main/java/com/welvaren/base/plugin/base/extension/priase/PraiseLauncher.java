/*
 * Builds a store page URI from the store's prefix and this app's package name, then starts a view
 * intent for it. When no app takes the first URI, it retries with the web prefix.
 */
package com.welvaren.base.plugin.base.extension.priase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

/**
 * Opens the game's page in a store, where the player can rate it.
 */
public class PraiseLauncher {

    /**
     * A store: the address of a game's page in its app, and on the web.
     */
    public enum PraiseStore {
        GOOGLE("market://details?id=", "https://play.google.com/store/apps/details?id=");

        final String appUrl;
        final String webUrl;

        PraiseStore(String appUrl, String webUrl) {
            this.appUrl = appUrl;
            this.webUrl = webUrl;
        }
    }

    /**
     * Opens the page in the store's app, or in the browser without it. Only when neither opens is
     * the listener told (code 1).
     */
    public static void launch(Context context, PraiseStore store, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(store.appUrl + context.getPackageName()));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or else
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception on the first start, such as no app handling the market URI, falls back
            // to the browser.
            try {
                // The same intent is reused with only its data swapped, so the new-task flag stays
                // on it.
                context.startActivity(intent.setData(Uri.parse(store.webUrl + context.getPackageName())));
            } catch (Exception ex) {
                Ut.logBaseException(ex);
                if (listener != null) {
                    listener.onCallback(1, "open store failed", null);
                }
            }
        }
    }
}
