// Stand-in for the ironSource ads entry. No ad network can be reached here: it records that the
// ads were set up on the game's activity.
package com.welvaren.third.ironsource;

import android.app.Activity;

public class IronsourceEntry {

    private static IronsourceEntry sInstance;

    Activity activity;

    public static synchronized IronsourceEntry getInstance() {
        if (sInstance == null) {
            sInstance = new IronsourceEntry();
        }
        return sInstance;
    }

    public void initAdvertise(Activity activity) {
        this.activity = activity;
    }

    public boolean isInitialized() {
        return activity != null;
    }
}
