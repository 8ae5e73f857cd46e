/*
 * Logs each event as "category | action | label" under the base tag. It then puts category and
 * label into a ParamBundle and hands that to GoogleEntry's logEvent with the action as the event
 * name. logEvent here is an alias that does the same.
 */
package com.welvaren.utils.common;

import android.content.Context;

import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.utils.Ut;

/**
 * The SDK's analytics events (category, action, label), written to the SDK's log and sent to
 * Firebase Analytics under the action's name.
 */
public class EventTracker {

    public static void trackEvent(Context context, String category, String action, String label) {
        Ut.logBaseI("EventTracker", category + " | " + action + " | " + label);
        ParamBundle params = new ParamBundle();
        params.put("category", category);
        params.put("label", label);
        GoogleEntry.getInstance().logEvent(context, action, params);
    }

    public static void logEvent(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }
}
