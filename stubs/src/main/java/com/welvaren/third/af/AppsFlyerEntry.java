// Stand-in for the maker's AppsFlyer entry (attribution and in-app events through the AppsFlyer
// SDK). AppsFlyer can't be reached here: it keeps the names of the events it is sent, in order.
package com.welvaren.third.af;

import android.content.Context;

import com.welvaren.third.params.ParamBundle;

import java.util.ArrayList;
import java.util.List;

public class AppsFlyerEntry {

    private static AppsFlyerEntry sInstance;

    private final List<String> events = new ArrayList<String>();

    public static synchronized AppsFlyerEntry getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerEntry();
        }
        return sInstance;
    }

    public void logEvent(Context context, String eventName, ParamBundle params) {
        events.add(eventName);
    }

    public List<String> getEvents() {
        return events;
    }
}
