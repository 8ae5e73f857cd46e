package com.welvaren.third.samsung.core;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.third.bean.ThirdSdkProduct;
import com.welvaren.utils.common.request.CommonParams;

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
    /**
     * The app's common params; the order request carries them.
     */
    CommonParams commonParams = new CommonParams();

    /**
     * The store tells each purchase's result to SamsungPurchaseImpl$1.
     */
    public void setActivity(Activity activity) {
        context = activity;
        FNThirdSdkFactory.getInstance().setPayListener(FNThirdSdkType.SAMSUNG, new SamsungPurchaseImpl$1(this, activity));
    }

    public void setOrderUrl(String url) {
        this.url = url;
    }

    public void setCommonParams(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    /**
     * Buys the product in the Samsung store, for the player and role it names.
     */
    public void pay(Context context, ThirdSdkProduct product) {
        FNThirdSdkParams params = new FNThirdSdkParams();
        params.add("productId", product.sku);
        params.add("callbackInfo", product.callbackInfo);
        params.add("roleId", product.roleId);
        params.add("serverId", product.serverId);
        params.add("token", product.accessToken);
        FNThirdSdkFactory.getInstance().pay((Activity) context, FNThirdSdkType.SAMSUNG, params);
    }
}
