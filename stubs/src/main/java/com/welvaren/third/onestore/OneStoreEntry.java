// Stand-in for the ONE store entry (in-app payments through ONE store). The store can't be
// reached here: it keeps the activity and the order URL the SDK hands it.
package com.welvaren.third.onestore;

import android.app.Activity;

public class OneStoreEntry {

    private static OneStoreEntry sInstance;

    Activity activity;
    String orderUrl = "";

    public static synchronized OneStoreEntry getInstance() {
        if (sInstance == null) {
            sInstance = new OneStoreEntry();
        }
        return sInstance;
    }

    public void setPayListener(Activity activity) {
        this.activity = activity;
    }

    public void setOrderUrl(String url) {
        orderUrl = url;
    }

    public String getOrderUrl() {
        return orderUrl;
    }
}
