// Stand-in for the Huawei store entry (sign-in and in-app payments through Huawei's services).
// Those services can't be reached here: it keeps the pay listener and the order URL the SDK hands
// it, a payment is not paid, and a sign-in answers with the account token set up with
// answerLogin, else the user cancels.
package com.welvaren.third.huawei;

import android.app.Activity;
import android.content.Context;

import com.welvaren.third.bean.ThirdSdkProduct;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.utils.common.request.CommonParams;

public class HuaWeiEntry {

    /**
     * Told the result of a Huawei payment.
     */
    public interface PayListener {
        void onPayResult(int code, String msg);
    }

    private static HuaWeiEntry sInstance;

    PayListener payListener;
    String orderUrl = "";
    String loginToken;

    public static synchronized HuaWeiEntry getInstance() {
        if (sInstance == null) {
            sInstance = new HuaWeiEntry();
        }
        return sInstance;
    }

    public void setPayListener(Activity activity, PayListener listener) {
        this.payListener = listener;
    }

    /**
     * The account token of the next sign-ins; null: the user cancels them.
     */
    public void answerLogin(String token) {
        loginToken = token;
    }

    /**
     * Code 0 with the token under "huaWeiToken", or 2 when the user cancels.
     */
    public void login(Activity activity, ResultCallback callback) {
        ParamBundle data = new ParamBundle();
        data.put("huaWeiToken", loginToken);
        callback.onCallback(loginToken != null ? 0 : 2, loginToken != null ? "huawei login success"
                : "huawei login cancelled", data);
    }

    public void setOrderUrl(String url) {
        orderUrl = url;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setCommonParams(CommonParams commonParams) {
    }

    /**
     * The pay listener, if any, is told code 1: not paid.
     */
    public void pay(Context context, ThirdSdkProduct product) {
        if (payListener != null) {
            payListener.onPayResult(1, "not paid: " + product.sku);
        }
    }
}
