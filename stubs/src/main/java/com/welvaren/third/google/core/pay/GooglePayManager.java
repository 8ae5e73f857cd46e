// Stands in for the maker's Google Play billing module (com.welvaren.third.google.core.pay) and the
// Play Billing behind it: it keeps what the SDK hands it; no product is on sale and nothing is
// paid, so every purchase and query answers "not paid"/"not found" (code 1).
package com.welvaren.third.google.core.pay;

import android.content.Context;
import android.util.Log;

import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.google.core.pay.core.model.PayRequest;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.utils.common.request.CommonParams;

import java.util.List;

public class GooglePayManager {
    private static final String TAG = "GooglePayManager";
    private static GooglePayManager sInstance;

    private Context context;
    private String publicKey;
    private String orderUrl;
    private String promoUrl;
    private String clientKey;
    private String uid;
    private String serverId;
    private String accessToken;
    private CommonParams commonParams;
    private boolean enterGame;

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

    /** The Play licence key the SDK started billing with; null before init or after release. */
    public String getPublicKey() {
        return publicKey;
    }

    public void checkPurchaseInfo(Context context, List<String> productIds, ResultCallback callback) {
        callback.onCallback(1, ready() ? "products not found: " + productIds : "billing not ready", new ParamBundle());
    }

    public void getBillingCountryCode(Context context, ResultCallback callback) {
        callback.onCallback(1, ready() ? "no Play account" : "billing not ready", new ParamBundle());
    }

    public void pay(Context context, PayRequest request, ResultCallback callback) {
        callback.onCallback(1, ready() ? "not paid: " + request.sku : "billing not ready", new ParamBundle());
    }

    public void checkOrder(Context context) {
        Log.i(TAG, "no unfinished purchases");
    }

    public void setEnterGame(boolean enterGame) {
        this.enterGame = enterGame;
    }

    public void setOrderUrl(String url) {
        orderUrl = url;
    }

    public void setPromoUrl(String url) {
        promoUrl = url;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCommonParams(CommonParams commonParams) {
        this.commonParams = commonParams;
    }

    public void release() {
        context = null;
        publicKey = null;
    }

    private boolean ready() {
        return context != null && publicKey != null;
    }
}
