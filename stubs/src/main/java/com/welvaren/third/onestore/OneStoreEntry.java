// Stand-in for the ONE store entry (in-app payments through ONE store). The store can't be
// reached here: a payment is not paid.
package com.welvaren.third.onestore;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welvaren.third.bean.ThirdSdkProduct;
import com.welvaren.utils.common.request.CommonParams;

public class OneStoreEntry {

    private static OneStoreEntry sInstance;

    public static synchronized OneStoreEntry getInstance() {
        if (sInstance == null) {
            sInstance = new OneStoreEntry();
        }
        return sInstance;
    }

    public void setPayListener(Activity activity) {
    }

    public void setOrderUrl(String url) {
    }

    public void setCommonParams(CommonParams commonParams) {
    }

    public void pay(Context context, ThirdSdkProduct product) {
        Log.i("OneStoreEntry", "not paid: " + product.sku);
    }
}
