package com.welvaren.third.samsung.core;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.welvaren.utils.Ut;

/**
 * Result of consuming a Samsung purchase that the server confirmed.
 */
class SamsungPurchaseImpl$1$1$1 implements FNThirdSdkCallback {
    final SamsungPurchaseImpl$1$1 outer;

    SamsungPurchaseImpl$1$1$1(SamsungPurchaseImpl$1$1 paramSamsungPurchaseImpl$1$1) {
        outer = paramSamsungPurchaseImpl$1$1;
    }

    @Override
    public void onCallback(int paramInt, String paramString, FNThirdSdkParams paramFNThirdSdkParams) {
        if (paramInt == 0) {
            Ut.logBaseI("SmPay", "SM消耗成功：" + outer.productId);
        } else {
            Ut.logBaseE("SmPay", "SM消耗失败：" + outer.productId + "，" + paramString);
        }
    }
}
