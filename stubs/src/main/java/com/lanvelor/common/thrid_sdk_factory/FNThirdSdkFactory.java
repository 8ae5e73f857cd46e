// Stands in for the maker's store and third-party SDK dispatcher (com.lanvelor.common.thrid_sdk_factory),
// which fronts the Huawei, ONE store and Samsung SDKs. No store SDK ships with the game here: a store
// pays only after supportPay, and a purchase is not paid (code 1) unless a test set answerPay; a
// consumed purchase is recorded.
package com.lanvelor.common.thrid_sdk_factory;

import android.app.Activity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FNThirdSdkFactory {

    private static FNThirdSdkFactory sInstance;

    private final Set<FNThirdSdkType> payTypes = EnumSet.noneOf(FNThirdSdkType.class);
    private final Map<FNThirdSdkType, FNThirdSdkCallback> payListeners =
            new EnumMap<FNThirdSdkType, FNThirdSdkCallback>(FNThirdSdkType.class);
    private final Set<String> consumed = new HashSet<String>();
    private String paidPurchaseId;

    public static synchronized FNThirdSdkFactory getInstance() {
        if (sInstance == null) {
            sInstance = new FNThirdSdkFactory();
        }
        return sInstance;
    }

    /**
     * Test only: whether the game ships the store's pay SDK.
     */
    public void supportPay(FNThirdSdkType type, boolean supported) {
        if (supported) {
            payTypes.add(type);
        } else {
            payTypes.remove(type);
        }
    }

    public boolean isSupportPay(FNThirdSdkType type) {
        return payTypes.contains(type);
    }

    /**
     * Test only: the purchase id the next purchases are paid with; null: they are not paid.
     */
    public void answerPay(String purchaseId) {
        paidPurchaseId = purchaseId;
    }

    /**
     * Told the result of each purchase in the store.
     */
    public void setPayListener(FNThirdSdkType type, FNThirdSdkCallback listener) {
        payListeners.put(type, listener);
    }

    /**
     * Buys params' productId; the pay listener gets the params back, when paid with pay_type "1",
     * purchase_id and payment_id.
     */
    public void pay(Activity activity, FNThirdSdkType type, FNThirdSdkParams params) {
        if (paidPurchaseId == null) {
            payListeners.get(type).onCallback(1, "not paid: " + params.get("productId"), params);
            return;
        }
        params.add("pay_type", "1");
        params.add("purchase_id", paidPurchaseId);
        params.add("payment_id", "payment-" + paidPurchaseId);
        payListeners.get(type).onCallback(0, "paid", params);
    }

    /**
     * Calls a method of a store's SDK by name: HwSMConsumePurchase consumes the purchase under
     * original_data.
     */
    public void invoke(Activity activity, String method, FNThirdSdkType type, FNThirdSdkParams params,
            FNThirdSdkCallback callback) {
        if (!"HwSMConsumePurchase".equals(method)) {
            callback.onCallback(1, "no such method: " + method, params);
            return;
        }
        consumed.add(params.get("original_data"));
        callback.onCallback(0, "consumed", params);
    }

    /**
     * Tells the store SDKs the game's language; they take any, answering 0 with it under
     * "language".
     */
    public void selectLanguage(String language, FNThirdSdkCallback callback) {
        FNThirdSdkParams params = new FNThirdSdkParams();
        params.add("language", language);
        callback.onCallback(0, "language selected", params);
    }

    public boolean isConsumed(String purchaseId) {
        return consumed.contains(purchaseId);
    }
}
