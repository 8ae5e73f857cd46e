/*
 * Sets up Firebase App Check with the Play Integrity provider and fetches App Check tokens for the
 * caller. init must succeed first: it brings up Firebase through FirebaseManager and only then
 * installs the provider factory, which getIntegrityToken's tokens come from. The token request is
 * asynchronous, and its listeners hand off to onTokenSuccess or onTokenFailure, which report code
 * 0 or 1 through the ResultCallback.
 */
package com.welvaren.third.google.core;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.base.interfaces.ThirdPartyModule;
import com.welvaren.utils.Ut;
import com.welvaren.utils.analytics.error.ErrorReporter;

public class GoogleIntegrityImpl implements ThirdPartyModule {
    @Override
    public boolean init(Context context, ParamBundle param, ResultCallback callback) {
        // The callback argument is never used here; init reports only through its return value.
        if (context == null || param == null) {
            Ut.logBaseE("GoogleIntegrityImpl", "GoogleIntegrityImpl init failed: context or params is null");
            return false;
        }
        //如果firebase失败，直接返回
        if (!FirebaseManager.getInstance().init(context)) {
            Ut.logBaseE("GoogleIntegrityImpl", "GoogleIntegrityImpl init failed: FirebaseManager init failed");
            return false;
        }
        Ut.logBaseI("GoogleIntegrityImpl", "GoogleIntegrityImpl init success, start installAppCheckProviderFactory...");
        // The factory is installed only after Firebase initialisation succeeds, because
        // FirebaseAppCheck.getInstance needs the default Firebase app.
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());
        return true;
    }

    @Override
    public boolean hasLib() {
        try {
            // Any exception from the lookup, not only a missing class, makes the App Check library
            // count as absent.
            Class.forName("com.google.firebase.appcheck.FirebaseAppCheck");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void getIntegrityToken(Context context, final ResultCallback callback) {
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        // false means a still-valid cached token may be returned instead of forcing a refresh. No
        // executor is given, so the listeners run on the main thread.
        firebaseAppCheck.getAppCheckToken(false)
                .addOnSuccessListener(new OnSuccessListener<AppCheckToken>() {
                    @Override
                    public void onSuccess(AppCheckToken token) {
                        GoogleIntegrityImpl.this.onTokenSuccess(token, callback);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        GoogleIntegrityImpl.this.onTokenFailure(e, callback);
                    }
                });
    }

    private void onTokenSuccess(AppCheckToken token, final ResultCallback callback) {
        String integrityToken = token.getToken();
        Ut.logBaseI("GoogleIntegrityImpl", "getIntegrityToken success");
        // The success is logged even without a callback. The token goes out under key
        // google_integrity_token with code 0.
        if (callback != null) {
            ParamBundle params = new ParamBundle();
            params.put("google_integrity_token", integrityToken);
            callback.onCallback(0, "getIntegrityToken success", params);
        }
    }

    private void onTokenFailure(Exception e, final ResultCallback callback) {
        Ut.logBaseE("GoogleIntegrityImpl", "getIntegrityToken failed: " + e.getMessage());
        // The message is reported under 206007 before the caller gets code 1 with an empty bundle.
        ErrorReporter.getInstance().report(206007, e.getMessage());
        if (callback != null) {
            callback.onCallback(1, "getIntegrityToken failed", new ParamBundle());
        }
    }

    //不需要
    public boolean invoke(String methodId, ParamBundle params, ResultCallback callback) {
        return false;
    }

}
