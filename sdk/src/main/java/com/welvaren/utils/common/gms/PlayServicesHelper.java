/*
 * init asks ProviderInstaller to update the security provider in the background and returns at
 * once. Either listener method only writes a log line, so callers learn nothing of the outcome and
 * nothing waits for it.
 */
package com.welvaren.utils.common.gms;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;
import com.welvaren.utils.Ut;

/**
 * Work for devices with Google Play services: brings the security provider up to date, so that the
 * SDK's HTTPS calls get the provider's current TLS.
 */
public class PlayServicesHelper {

    private static final String TAG = "PlayServicesHelper";

    public static void init(Context context) {
        ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                Ut.logBaseI(TAG, "security provider up to date");
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                // errorCode is a Google Play services status code, logged as a number.
                Ut.logBaseE(TAG, "security provider not updated, play services status " + errorCode);
            }
        });
    }
}
