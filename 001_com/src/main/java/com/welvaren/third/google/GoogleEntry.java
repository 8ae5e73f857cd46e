package com.welvaren.third.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welvaren.third.google.core.GoogleIntegrityImpl;
import com.welvaren.third.google.core.GoogleLoginImpl;
import com.welvaren.third.google.core.GooglePurchaseImpl;
import com.welvaren.third.callback.ResultCallback;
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

    public static synchronized GoogleEntry getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleEntry();
        }
        return sInstance;
    }

    public boolean IsPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Starts Firebase with App Check (Play Integrity).
     */
    public void initFireBasePredict(Context context) {
        if (!mIntegrity.init(context, new ParamBundle(), null)) {
            Ut.logBaseE(TAG, "firebase not started");
        }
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
        mLogin.login(activity, new ParamBundle(), mLoginCallback);
    }

    public void logout() {
        mLogin.logout();
    }

    public void initPurchase(Context context, String publicKey) {
        ParamBundle params = new ParamBundle();
        params.put("keyGooglePublicKey", publicKey);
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
