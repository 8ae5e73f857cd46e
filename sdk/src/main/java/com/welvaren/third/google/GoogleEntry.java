/*
 * A lazily created singleton that owns one login module, one purchase module and one integrity
 * module, and forwards the game's calls to them. Each init method builds a ParamBundle and starts
 * its module. A failed start is only logged, never thrown or returned. setLoginCallback stores a
 * single callback that both login and onActivityResult reuse, so it has to be set before either.
 * The purchase setters push the uid, server id, token and URLs into the purchase module, which
 * keeps them for later orders.
 */
package com.welvaren.third.google;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvaren.third.google.core.GoogleIntegrityImpl;
import com.welvaren.third.google.core.GoogleLoginImpl;
import com.welvaren.third.google.core.GooglePurchaseImpl;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.google.core.pay.core.bean.GoogleSdkProduct;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.request.CommonParams;

/**
 * The SDK's entry to Google: sign-in, Play purchases and Firebase, each through its module.
 */
public class GoogleEntry {

    private static final String TAG = "GoogleEntry";

    private static GoogleEntry sInstance;

    private final GoogleLoginImpl mLogin = new GoogleLoginImpl();
    private final GooglePurchaseImpl mPurchase = new GooglePurchaseImpl();
    private final GoogleIntegrityImpl mIntegrity = new GoogleIntegrityImpl();
    private ResultCallback mLoginCallback;

    /**
     * synchronized so two threads cannot create two instances on first use.
     */
    public static synchronized GoogleEntry getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleEntry();
        }
        return sInstance;
    }

    public boolean isPlayServicesAvailable(Context context) {
        // Only ConnectionResult.SUCCESS counts; a missing, outdated or disabled Play services
        // install gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Starts Firebase with App Check (Play Integrity).
     */
    public void initFireBasePredict(Context context) {
        // Passes an empty ParamBundle and no callback, so init's boolean result is the only sign
        // of failure.
        if (!mIntegrity.init(context, new ParamBundle(), null)) {
            Ut.logBaseE(TAG, "firebase not started");
        }
    }

    /**
     * Firebase's data of this app: its App Check token under "google_integrity_token"; code 1
     * while Firebase has not started.
     */
    public void getFirebaseData(ResultCallback callback) {
        try {
            mIntegrity.getIntegrityToken(null, callback);
        } catch (IllegalStateException e) {
            // The callback gets an empty bundle rather than null, so it can be read without a null
            // check.
            callback.onCallback(1, "firebase not started", new ParamBundle());
        }
    }

    /**
     * Sends an app event to Firebase Analytics; params may be null.
     */
    public void logEvent(Context context, String eventName, ParamBundle params) {
        // With null params the event is sent without parameters; otherwise every value is put as a
        // string.
        Bundle bundle = null;
        if (params != null) {
            bundle = new Bundle();
            // Keys come from a HashMap, so their order is unspecified.
            for (String key : params.keySet()) {
                bundle.putString(key, params.getString(key));
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    public void initLogin(Context context) {
        if (!mLogin.init(context, new ParamBundle(), null)) {
            Ut.logBaseE(TAG, "google login not started");
        }
    }

    /**
     * The callback of login(Activity): code 0 with the ID token under "googleLoginToken".
     */
    public void setLoginCallback(ResultCallback callback) {
        mLoginCallback = callback;
    }

    public void login(Activity activity) {
        // Uses whatever callback is stored at the moment of the call; if none has been set, null
        // is passed.
        mLogin.login(activity, new ParamBundle(), mLoginCallback);
    }

    public void logout() {
        mLogin.logout();
    }

    /**
     * The game's activity results: the browser sign-in (without Play services) answers here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every request code unfiltered, with the stored login callback; nothing here
        // checks that the result belongs to sign-in.
        mLogin.onLoginResult(requestCode, resultCode, data, mLoginCallback);
    }

    public void initPurchase(Context context, String publicKey) {
        ParamBundle params = new ParamBundle();
        params.put("keyGooglePublicKey", publicKey);
        // A false result is logged as a missing key, whatever the actual cause was.
        if (!mPurchase.init(context, params, null)) {
            Ut.logBaseE(TAG, "google purchase not started: no public key");
        }
    }

    public void setOrderUrl(String url) {
        mPurchase.setOrderUrl(url);
    }

    public void setPromoUrl(String url) {
        mPurchase.setPromoUrl(url);
    }

    public void setEnterGame(boolean isEnterGame) {
        mPurchase.setEnterGame(isEnterGame);
    }

    public void checkOrder(Context context) {
        mPurchase.checkOrder(context);
    }

    /**
     * Buys the product on Google Play; the callback gets code 0 when it is paid.
     */
    public void pay(Context context, GoogleSdkProduct product, ResultCallback callback) {
        mPurchase.pay(context, product, callback);
    }

    /**
     * The store's details of the products ("id1|id2"), each under its id.
     */
    public void checkPurchaseInfo(Context context, String productIds, ResultCallback callback) {
        mPurchase.checkPurchaseInfo(context, productIds, callback);
    }

    public void purchaseRelease() {
        mPurchase.release();
    }

    /**
     * This setter and the two below only forward to the purchase module; GoogleEntry keeps no copy
     * of the values.
     */
    public void setUid(String uid) {
        mPurchase.setUid(uid);
    }

    public void setServerId(String serverId) {
        mPurchase.setServerId(serverId);
    }

    public void setAccessToken(String accessToken) {
        mPurchase.setAccessToken(accessToken);
    }

    public void setCommonParams(CommonParams commonParams) {
        mPurchase.setCommonParams(commonParams);
    }
}
