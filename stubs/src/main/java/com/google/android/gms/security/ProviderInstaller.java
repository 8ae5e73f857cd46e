// Stands in for Play services basement (com.google.android.gms.security): updating the security
// provider works only where Play services are available.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class ProviderInstaller {

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status == ConnectionResult.SUCCESS) {
            // Answers at once on the calling thread, with no recovery intent on failure; the
            // library calls the listener later, on the UI thread.
            listener.onProviderInstalled();
        } else {
            listener.onProviderInstallFailed(status, null);
        }
    }
}
