/*
 * Built per request with the product id and the game's listener. When the store answers, it pulls
 * the product's JSON details out of the bundle and always reports code 0 with a
 * price_currency_code param.
 */
package com.welvaren.base.plugin.base.extension;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

/**
 * Answers getPurchaseCurrencyCode from the store's details of the product: its
 * price_currency_code, or the region's default currency when the store has none (code 0 either
 * way).
 */
final class PurchaseCurrencyCallback implements ResultCallback {
    private final BaseExtensionAdapter adapter;
    private final String productID;
    private final SsjjHaiWaiListener listener;

    PurchaseCurrencyCallback(BaseExtensionAdapter adapter, String productID, SsjjHaiWaiListener listener) {
        this.adapter = adapter;
        this.productID = productID;
        this.listener = listener;
    }

    @Override
    public void onCallback(int code, String msg, ParamBundle data) {
        String currency;
        try {
            // Any failure here falls back to the region default: no entry for productID, details
            // that are not JSON, or no currency field. The store's msg goes to the log.
            currency = new JSONObject(data.getString(productID)).getString("price_currency_code");
        } catch (Exception e) {
            Ut.logBaseE("获取Google币失败(" + msg + ")，使用默认币种");
            currency = adapter.getDefaultCurrencyCodeByRegion();
        }
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        params.add("price_currency_code", currency);
        listener.onCallback(0, "获取币种完成", params);
    }
}
