/*
 * Gives the SDK Google Play Billing purchases by forwarding most calls to the GooglePayManager
 * singleton, which holds the shared state. init passes the manager the public key from params. The
 * setters give it order and promotion URLs, client key, user, server, access token and common
 * parameters. pay, checkOrder and checkPurchaseInfo then act on what was set. Only init and
 * checkPurchaseInfo check their input here.
 */
package com.welvaren.third.google.core;

import android.content.Context;

import com.welvaren.third.params.ParamBundle;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.base.interfaces.ThirdPartyModule;
import com.welvaren.third.google.core.pay.GooglePayManager;
import com.welvaren.third.google.core.pay.core.model.PayRequest;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.request.CommonParams;

import java.util.Arrays;

public class GooglePurchaseImpl implements ThirdPartyModule {
    @Override
    public boolean init(Context context, ParamBundle params, ResultCallback callback) {
        if (context == null || params == null) {
            return false;
        }
        // The key is read under keyGooglePublicKey. An empty value fails init before the manager
        // is touched.
        String strKey = params.getString("keyGooglePublicKey");
        if (Ut.isStringEmpty(strKey)) {
            return false;
        }
        GooglePayManager.getInstance().init(context, strKey);
        return true;
    }

    @Override
    public boolean hasLib() {
        try {
            // Only ClassNotFoundException counts as the billing library being absent.
            Class.forName("com.android.billingclient.api.BillingClient");
            Ut.logCommonI("GooglePurchaseImpl", "Google Play Billing");
        } catch (ClassNotFoundException e) {
            Ut.logBaseE("GooglePurchaseImpl", "Google Play Billing is not exist!!!");
            return false;
        }
        return true;
    }

    public boolean invoke(String methodId, ParamBundle params, ResultCallback callback) {
        // Always false; purchases go through the methods below.
        return false;
    }

    public void checkPurchaseInfo(Context context, String purchaseInfo, final ResultCallback callback) {
        // An empty purchase string gets code 1 without reaching the manager.
        if (Ut.isStringEmpty(purchaseInfo)) {
            if (callback != null) {
                callback.onCallback(1, "参数错误", new ParamBundle());
            }
            return;
        }
        try {
            // split takes a regular expression, so the pipe is escaped. "a|b|c" gives three
            // entries, and trailing empty fields are dropped, so "a|b|" gives two.
            String[] arPurInfo = purchaseInfo.split("\\|");
            // Arrays.asList gives a fixed-size list backed by the array. Only exceptions thrown
            // synchronously, by the split or by this call, end in code 1 with the parse-error
            // message.
            GooglePayManager.getInstance().checkPurchaseInfo(context, Arrays.asList(arPurInfo), callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onCallback(1, "解析错误", new ParamBundle());
            }
        }
    }

    public void getBillingCountryCode(Context context, ResultCallback callback) {
        GooglePayManager.getInstance().getBillingCountryCode(context, callback);
    }

    public void setOrderUrl(String url) {
        GooglePayManager.getInstance().setOrderUrl(url);
    }

    public void setPromoUrl(String url) {
        GooglePayManager.getInstance().setPromoUrl(url);
    }

    public void pay(final Context context, PayRequest request, final ResultCallback callback) {
        GooglePayManager.getInstance().pay(context, request, callback);
    }

    public void setEnterGame(boolean bEnterGame) {
        GooglePayManager.getInstance().setEnterGame(bEnterGame);
    }

    public void checkOrder(Context context) {
        GooglePayManager.getInstance().checkOrder(context);
    }

    public void setClientKey(String clientKey) {
        GooglePayManager.getInstance().setClientKey(clientKey);
    }

    public void setUid(String uid){
        GooglePayManager.getInstance().setUid(uid);
    }

    public void setServerId(String serverId){
        GooglePayManager.getInstance().setServerId(serverId);
    }

    public void setAccessToken(String accessToken){
        GooglePayManager.getInstance().setAccessToken(accessToken);
    }

    public void setCommonParams(CommonParams commonParams){
        GooglePayManager.getInstance().setCommonParams(commonParams);
    }

    /**
     * The release happens in the shared singleton; this object has no fields of its own to clear.
     */
    public void release() {
        //释放资源
        GooglePayManager.getInstance().release();
    }
}
