// Stands in for the maker's Google Play billing module (com.welvaren.third.google.core.pay) and the
// Play Billing behind it: it keeps the licence key the SDK starts billing with; only the products a
// test put on sale are found, and a purchase is not paid (code 1) unless a test set answerPay.
package com.welvaren.third.google.core.pay;

import android.content.Context;
import android.util.Log;

import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.google.core.pay.core.model.PayRequest;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.utils.common.request.CommonParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayManager {
    private static final String TAG = "GooglePayManager";
    private static GooglePayManager sInstance;

    private Context context;
    private String publicKey;
    private String paidOrderId;
    private final Map<String, String> products = new HashMap<String, String>();

    public static synchronized GooglePayManager getInstance() {
        if (sInstance == null) {
            sInstance = new GooglePayManager();
        }
        return sInstance;
    }

    public void init(Context context, String googlePublicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = googlePublicKey;
    }

    /**
     * Test only: puts the product on sale, priced in the currency.
     */
    public void addProduct(String productId, String currencyCode) {
        products.put(productId, currencyCode);
    }

    /**
     * Test only: the order id the next purchases are paid with; null: they are not paid.
     */
    public void answerPay(String orderId) {
        paidOrderId = orderId;
    }

    /**
     * The details of each product on sale (productId, price_currency_code as JSON) under its id.
     */
    public void checkPurchaseInfo(Context context, List<String> productIds, ResultCallback callback) {
        if (!ready()) {
            callback.onCallback(1, "billing not ready", new ParamBundle());
            return;
        }
        ParamBundle data = new ParamBundle();
        boolean found = false;
        for (String id : productIds) {
            if (products.containsKey(id)) {
                data.put(id, "{\"productId\":\"" + id + "\",\"price_currency_code\":\"" + products.get(id) + "\"}");
                found = true;
            }
        }
        callback.onCallback(found ? 0 : 1, found ? "" : "products not found: " + productIds, data);
    }

    public void getBillingCountryCode(Context context, ResultCallback callback) {
        callback.onCallback(1, ready() ? "no Play account" : "billing not ready", new ParamBundle());
    }

    /**
     * Code 0 with productId, orderId and callbackInfo when paid; a product not on sale is not paid.
     */
    public void pay(Context context, PayRequest request, ResultCallback callback) {
        ParamBundle data = new ParamBundle();
        if (!ready() || paidOrderId == null || !products.containsKey(request.sku)) {
            callback.onCallback(1, ready() ? "not paid: " + request.sku : "billing not ready", data);
            return;
        }
        data.put("productId", request.sku);
        data.put("orderId", paidOrderId);
        data.put("callbackInfo", request.callbackInfo);
        callback.onCallback(0, "paid", data);
    }

    public void checkOrder(Context context) {
        Log.i(TAG, "no unfinished purchases");
    }

    public void setEnterGame(boolean enterGame) {
    }

    public void setOrderUrl(String url) {
    }

    public void setPromoUrl(String url) {
    }

    public void setClientKey(String clientKey) {
    }

    public void setUid(String uid) {
    }

    public void setServerId(String serverId) {
    }

    public void setAccessToken(String accessToken) {
    }

    public void setCommonParams(CommonParams commonParams) {
    }

    public void release() {
        context = null;
        publicKey = null;
    }

    private boolean ready() {
        return context != null && publicKey != null;
    }
}
