/*
 * A lazily created singleton that forwards to one SamsungPurchaseImpl. Call setPayListener before
 * pay. It stores the activity used for the order request and registers the callback that sends
 * paid purchases to the server. Set the order URL and common params as well before results arrive,
 * since that callback reads them at that point.
 */
package com.welvaren.third.samsung;

import android.app.Activity;
import android.content.Context;

import com.welvaren.third.bean.ThirdSdkProduct;
import com.welvaren.third.samsung.core.SamsungPurchaseImpl;
import com.welvaren.utils.common.request.CommonParams;

/**
 * The Samsung store entry of the SDK.
 */
public class SamsungEntry {

    private static SamsungEntry sInstance;

    private final SamsungPurchaseImpl purchase = new SamsungPurchaseImpl();

    public static synchronized SamsungEntry getInstance() {
        if (sInstance == null) {
            sInstance = new SamsungEntry();
        }
        return sInstance;
    }

    public void setPayListener(Activity activity) {
        purchase.setActivity(activity);
    }

    public void setOrderUrl(String url) {
        purchase.setOrderUrl(url);
    }

    public void setCommonParams(CommonParams commonParams) {
        purchase.setCommonParams(commonParams);
    }

    public void pay(Context context, ThirdSdkProduct product) {
        purchase.pay(context, product);
    }
}
