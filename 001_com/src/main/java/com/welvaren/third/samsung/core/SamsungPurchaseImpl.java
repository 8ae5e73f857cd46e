package com.welvaren.third.samsung.core;

import android.app.Activity;
import android.content.Context;

/**
 * Samsung purchases: a paid purchase is confirmed with the platform's server at the order URL,
 * then consumed.
 */
public class SamsungPurchaseImpl {

    Context context;
    /**
     * The platform's Samsung order endpoint.
     */
    String url = "";

    public void setActivity(Activity activity) {
        context = activity;
    }

    public void setOrderUrl(String url) {
        this.url = url;
    }
}
