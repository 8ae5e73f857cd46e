package com.welvaren.utils.common;

import android.content.Context;

import com.welvaren.utils.Ut;

/**
 * The SDK's analytics events (category, action, label), written to the SDK's log.
 */
public class EventTracker {

    public static void trackEvent(Context context, String category, String action, String label) {
        Ut.logBaseI("EventTracker", category + " | " + action + " | " + label);
    }
}
