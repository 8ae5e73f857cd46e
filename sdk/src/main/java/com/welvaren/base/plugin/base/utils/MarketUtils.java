/*
 * Sends a link to the browser helper and a package name to the store.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.welvaren.utils.common.web.BrowserUtils;

/**
 * Opens pages of the app store.
 */
public class MarketUtils {

    /**
     * A link (anything with "://") is opened as it is. A package name opens its page in the store
     * app, market://details?id=..., or, with no store app, on the web store.
     */
    public static void openMarket(Context context, String target) {
        if (target.contains("://")) {
            BrowserUtils.openUrl(context, target);
            return;
        }
        try {
            // The web page is tried only when startView throws ActivityNotFoundException. Any
            // other exception propagates to the caller.
            BrowserUtils.startView(context, "market://details?id=" + target);
        } catch (ActivityNotFoundException e) {
            BrowserUtils.openUrl(context, "https://play.google.com/store/apps/details?id=" + target);
        }
    }
}
