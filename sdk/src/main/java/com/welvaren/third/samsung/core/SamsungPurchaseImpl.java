/*
 * One purchase passes through a chain. pay hands the product to the store through
 * FNThirdSdkFactory. PurchaseCallback receives the store's result and posts it to the order URL.
 * OrderResponseCallback consumes the purchase only when the server answers code 0, and
 * ConsumeCallback logs the consume result. setActivity, setOrderUrl and setCommonParams fill the
 * shared state the chain reads, so they must come before the first result. Nothing is reported
 * back to the game; every outcome ends in a log line or in silence.
 */
package com.welvaren.third.samsung.core;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.third.bean.ThirdSdkProduct;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.request.CommonParams;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Samsung purchases: a paid purchase is confirmed with the platform's server at the order URL,
 * then consumed.
 */
public class SamsungPurchaseImpl {

    /**
     * Set only by setActivity; pay's own context parameter is not stored, so the order request
     * always uses this one.
     */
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
     * The store tells each purchase's result to PurchaseCallback.
     */
    public void setActivity(Activity activity) {
        // The same activity serves as the HTTP context and, through PurchaseCallback, as the
        // activity that the consume call runs with.
        context = activity;
        FNThirdSdkFactory.getInstance().setPayListener(FNThirdSdkType.SAMSUNG, new PurchaseCallback(this, activity));
    }

    public void setOrderUrl(String url) {
        this.url = url;
    }

    public void setCommonParams(CommonParams commonParams) {
        // Read only when a result arrives, so a later change still affects purchases not yet
        // confirmed.
        this.commonParams = commonParams;
    }

    /**
     * Buys the product in the Samsung store, for the player and role it names.
     */
    public void pay(Context context, ThirdSdkProduct product) {
        // Only five product fields are sent; uid, roleLevel and channel are not used here.
        FNThirdSdkParams params = new FNThirdSdkParams();
        params.add("productId", product.sku);
        params.add("callbackInfo", product.callbackInfo);
        params.add("roleId", product.roleId);
        params.add("serverId", product.serverId);
        // The access token travels as "token"; the result's "token" is what later gets posted as
        // oauth_token.
        params.add("token", product.accessToken);
        // The context must be an Activity, or this cast throws ClassCastException.
        FNThirdSdkFactory.getInstance().pay((Activity) context, FNThirdSdkType.SAMSUNG, params);
    }

    static class PurchaseCallback implements FNThirdSdkCallback {
        /**
         * Kept so the order request reads the current url, context and common params when the
         * callback runs.
         */
        final SamsungPurchaseImpl impl;
        /**
         * The activity given to setActivity; it is used later to run the consume call.
         */
        final Activity activity;

        PurchaseCallback(SamsungPurchaseImpl impl, Activity activity) {
            this.impl = impl;
            this.activity = activity;
        }

        @Override
        public void onCallback(int code, String msg, FNThirdSdkParams params) {
            // Non-zero results are dropped with no log and no server request.
            if (code == 0) {
                // pay_type only changes what gets logged; both branches go on to send the same
                // order request below.
                String payType = params.get("pay_type");
                // Only "1" takes the success branch; any other value, null included, goes through the
                // resupply branch, and only "2" and "3" add a second log line.
                if ("1".equals(payType)) {
                    Ut.logBaseI("SmPay", "SM充值成功流程");
                } else {
                    Ut.logBaseI("SmPay", "SM补单流程");
                    if ("3".equals(payType))
                        Ut.logBaseI("SmPay", "查单SM补单流程");
                    else if ("2".equals(payType))
                        Ut.logBaseI("SmPay", "支付SM补单流程");
                }
                // Every value comes from the store's result params, so this path needs nothing
                // saved by pay.
                String productId = params.get("productId");
                String callbackInfo = params.get("callbackInfo");
                String roleId = params.get("roleId");
                String serverId = params.get("serverId");
                String purchaseId = params.get("purchase_id");
                String paymentId = params.get("payment_id");
                String token = params.get("token");
                // purchase_id is sent twice, under receipt_data and receiptData.
                HttpRequest request = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST).context(this.impl.context).url(this.impl.url).addParams(this.impl.commonParams.getParams()).addParam("product_id", productId).addParam("receipt_data", purchaseId).addParam("receiptData", purchaseId).addParam("transaction_id", paymentId).addParam("callback_info", callbackInfo).addParam("oauth_token", token).addParam("roleId", roleId).addParam("server_id", serverId).build();
                // productId and purchase_id are passed on so the consume call uses the same purchase.
                HttpHelper.getInstance().execute(request, new OrderResponseCallback(this, productId, purchaseId));
            }
        }
    }

    /**
     * Handles the server's order response and only consumes the Samsung purchase once the server
     * reports success.
     */
    static class OrderResponseCallback extends HttpResponseCallback {
        final PurchaseCallback purchaseCallback;
        final String productId;
        final String originalData;

        OrderResponseCallback(PurchaseCallback purchaseCallback, String productId, String originalData) {
            this.purchaseCallback = purchaseCallback;
            this.productId = productId;
            this.originalData = originalData;
        }

        @Override
        public void onSuccess(HttpResponse response) {
            // A non-successful response or an empty body stops here, with nothing logged and nothing
            // consumed.
            if (response.isSuccessful()) {
                String body = response.getBody();
                if (!Ut.isStringEmpty(body))
                    try {
                        // A body that is not a JSON object throws JSONException, which is logged,
                        // and nothing is consumed.
                        JSONObject json = new JSONObject(body);
                        // A missing "code" reads as -1, so only an explicit 0 confirms; anything else
                        // is logged and the purchase stays unconsumed.
                        if (Ut.getJsonInt(json, "code", -1) == 0) {
                            // Order confirmed by the server: consume the purchase on the Samsung side
                            FNThirdSdkParams params = new FNThirdSdkParams();
                            params.add("productId", productId);
                            params.add("original_data", originalData);
                            // originalData is the purchase_id that was sent to the server as the
                            // receipt.
                            FNThirdSdkFactory.getInstance().invoke(purchaseCallback.activity, "HwSMConsumePurchase", FNThirdSdkType.SAMSUNG, params, new ConsumeCallback(this));
                            // Returning here skips the failure log below.
                            return;
                        }
                        Ut.logBaseE("SmPay", "SM下单失败");
                    } catch (JSONException e) {
                        Ut.logBaseException(e);
                        Ut.logBaseE("SmPay", "SM下单异常：" + e.getMessage());
                    }
            }
        }

        @Override
        public void onFailure(HttpError error) {
            Ut.logBaseE("SmPay", "SM下单失败，网络异常：" + error.getMessage());
        }
    }

    /**
     * Result of consuming a Samsung purchase that the server confirmed.
     */
    static class ConsumeCallback implements FNThirdSdkCallback {
        /**
         * Kept only to name the product in the log lines.
         */
        final OrderResponseCallback orderResponseCallback;

        ConsumeCallback(OrderResponseCallback orderResponseCallback) {
            this.orderResponseCallback = orderResponseCallback;
        }

        @Override
        public void onCallback(int code, String msg, FNThirdSdkParams params) {
            // Only logs; neither outcome leads to a server call or a game callback.
            if (code == 0) {
                Ut.logBaseI("SmPay", "SM消耗成功：" + orderResponseCallback.productId);
            } else {
                Ut.logBaseE("SmPay", "SM消耗失败：" + orderResponseCallback.productId + "，" + msg);
            }
        }
    }
}
