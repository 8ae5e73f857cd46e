// Stands in for Firebase Analytics (com.google.firebase.analytics): Google can't be reached here, so
// it keeps the names of the events it is sent, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    private final List<String> events = new ArrayList<String>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        // The params bundle is dropped; the library sends it with the event.
        events.add(name);
    }

    public List<String> getEvents() {
        return events;
    }
}
