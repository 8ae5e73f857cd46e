package com.welvaren.third.samsung.core;

import android.app.Activity;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.model.HttpRequest;

class SamsungPurchaseImpl$1 implements FNThirdSdkCallback {
    final SamsungPurchaseImpl impl;
    final Activity activity;

    SamsungPurchaseImpl$1(SamsungPurchaseImpl paramSamsungPurchaseImpl, Activity paramActivity) {
        impl = paramSamsungPurchaseImpl;
        activity = paramActivity;
    }

    @Override
    public void onCallback(int paramInt, String paramString, FNThirdSdkParams paramFNThirdSdkParams) {
        // Non-zero results are dropped with no log and no server request.
        if (paramInt == 0) {
            String str1 = paramFNThirdSdkParams.get("pay_type");
            // Only "1" takes the success branch; any other value, null included, goes through the
            // resupply branch, and only "2" and "3" add a second log line.
            if ("1".equals(str1)) {
                Ut.logBaseI("SmPay", "SM充值成功流程");
            } else {
                Ut.logBaseI("SmPay", "SM补单流程");
                if ("3".equals(str1))
                    Ut.logBaseI("SmPay", "查单SM补单流程");
                else if ("2".equals(str1))
                    Ut.logBaseI("SmPay", "支付SM补单流程");
            }
            String str2 = paramFNThirdSdkParams.get("productId");
            String str3 = paramFNThirdSdkParams.get("callbackInfo");
            String str4 = paramFNThirdSdkParams.get("roleId");
            String str5 = paramFNThirdSdkParams.get("serverId");
            String str6 = paramFNThirdSdkParams.get("purchase_id");
            String str7 = paramFNThirdSdkParams.get("payment_id");
            String str8 = paramFNThirdSdkParams.get("token");
            // purchase_id is sent twice, under receipt_data and receiptData.
            HttpRequest localHttpRequest = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST).context(this.impl.context).url(this.impl.url).addParams(this.impl.commonParams.getParams()).addParam("product_id", str2).addParam("receipt_data", str6).addParam("receiptData", str6).addParam("transaction_id", str7).addParam("callback_info", str3).addParam("oauth_token", str8).addParam("roleId", str4).addParam("server_id", str5).build();
            // productId and purchase_id are passed on so the consume call uses the same purchase.
            HttpHelper.getInstance().execute(localHttpRequest, new SamsungPurchaseImpl$1$1(this, str2, str6));
        }
    }
}
