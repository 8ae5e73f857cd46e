/*
 * Starts an ACTION_VIEW intent for a url; startView lets failures reach its caller, while openUrl
 * wraps startView and only logs them.
 */
package com.welvaren.utils.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvaren.utils.Ut;

/**
 * Opens links in the apps of the device.
 */
public class BrowserUtils {

    /**
     * Opens url in the app that shows it (the browser for a web link); logs when none can.
     */
    public static void openUrl(Context context, String url) {
        try {
            // Any exception is caught here, a malformed or null url included, so openUrl never
            // throws.
            startView(context, url);
        } catch (Exception e) {
            Ut.logBaseE("BrowserUtils", "cannot open " + url + " " + e);
        }
    }

    /**
     * Starts ACTION_VIEW of url, in a new task when context is no Activity; throws
     * ActivityNotFoundException when no app takes it.
     */
    public static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // An Activity can start the view in its own task, but any other context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
