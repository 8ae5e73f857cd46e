// Stand-in for the Huawei store entry (sign-in and in-app payments through Huawei's services).
// Those services can't be reached here: it keeps the listener and the order URL the SDK hands it.
package com.welvaren.third.huawei;

import android.app.Activity;

public class HuaWeiEntry {

    /**
     * Told the result of a Huawei payment.
     */
    public interface PayListener {
        void onPayResult(int code, String msg);
    }

    private static HuaWeiEntry sInstance;

    Activity activity;
    PayListener payListener;
    String orderUrl = "";

    public static synchronized HuaWeiEntry getInstance() {
        if (sInstance == null) {
            sInstance = new HuaWeiEntry();
        }
        return sInstance;
    }

    public void setPayListener(Activity activity, PayListener listener) {
        this.activity = activity;
        this.payListener = listener;
    }

    public void setOrderUrl(String url) {
        orderUrl = url;
    }

    public String getOrderUrl() {
        return orderUrl;
    }
}
