/*
 * Sends each event to AppsFlyer, Facebook and Google with no parameters, reading its name from
 * BaseEventConstants at the time of the call. The start event is chosen by an "installed" flag
 * kept through Ut's string params.
 */
package com.welvaren.base.plugin.base.event;

import android.content.Context;

import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.utils.Ut;

/**
 * The SDK's base events, sent to AppsFlyer, Facebook and Google under the names of
 * BaseEventConstants (the platform's names once SdkManager.initEvent has run).
 */
public class BaseEventLogger {

    private static final String PREFS = "welvaren_event";
    private static final String KEY_INSTALLED = "installed";

    /**
     * Install on the game's first start, retention on each later one.
     */
    public void logStartEvent(Context context) {
        // The flag is written before the install event is sent, so a second start reports
        // retention even if the first send failed.
        if ("1".equals(Ut.getStringParam(context, PREFS, KEY_INSTALLED, ""))) {
            logEvent(context, BaseEventConstants.sInstallRetentionEvent);
        } else {
            Ut.setStringParam(context, PREFS, KEY_INSTALLED, "1");
            logEvent(context, BaseEventConstants.sInstallEvent);
        }
    }

    public void logCreateRoleEvent(Context context) {
        logEvent(context, BaseEventConstants.sCreateRoleEvent);
    }

    public void logGameTimeEvent(Context context) {
        logEvent(context, BaseEventConstants.sGameTimeEvent);
    }

    private void logEvent(Context context, String eventName) {
        AppsFlyerEntry.getInstance().logEvent(context, eventName, null);
        FacebookEntry.getInstance().logEvent(context, eventName, null);
        GoogleEntry.getInstance().logEvent(context, eventName, null);
    }
}
