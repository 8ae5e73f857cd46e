package com.welvaren.third.samsung.core;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.utils.Ut;
import com.welvaren.utils.http.core.model.HttpResponse;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.HttpResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server's order response and only consumes the Samsung purchase once the server
 * reports success.
 */
class SamsungPurchaseImpl$1$1 extends HttpResponseCallback {
    final SamsungPurchaseImpl$1 outer;
    final String productId;
    final String originalData;

    SamsungPurchaseImpl$1$1(SamsungPurchaseImpl$1 paramSamsungPurchaseImpl$1, String paramProductId, String paramOriginalData) {
        outer = paramSamsungPurchaseImpl$1;
        productId = paramProductId;
        originalData = paramOriginalData;
    }

    @Override
    public void onSuccess(HttpResponse paramHttpResponse) {
        // A non-successful response or an empty body stops here, with nothing logged and nothing
        // consumed.
        if (paramHttpResponse.isSuccessful()) {
            String str = paramHttpResponse.getBody();
            if (!Ut.isStringEmpty(str))
                try {
                    JSONObject localJSONObject = new JSONObject(str);
                    // A missing "code" reads as -1, so only an explicit 0 confirms; anything else
                    // is logged and the purchase stays unconsumed.
                    if (Ut.getJsonInt(localJSONObject, "code", -1) == 0) {
                        // Order confirmed by the server: consume the purchase on the Samsung side
                        FNThirdSdkParams localFNThirdSdkParams = new FNThirdSdkParams();
                        localFNThirdSdkParams.add("productId", productId);
                        localFNThirdSdkParams.add("original_data", originalData);
                        // originalData is the purchase_id that was sent to the server as the
                        // receipt.
                        FNThirdSdkFactory.getInstance().invoke(outer.activity, "HwSMConsumePurchase", FNThirdSdkType.SAMSUNG, localFNThirdSdkParams, new SamsungPurchaseImpl$1$1$1(this));
                        return;
                    }
                    Ut.logBaseE("SmPay", "SM下单失败");
                } catch (JSONException localJSONException) {
                    Ut.logBaseException(localJSONException);
                    Ut.logBaseE("SmPay", "SM下单异常：" + localJSONException.getMessage());
                }
        }
    }

    @Override
    public void onFailure(HttpError paramHttpError) {
        Ut.logBaseE("SmPay", "SM下单失败，网络异常：" + paramHttpError.getMessage());
    }
}
