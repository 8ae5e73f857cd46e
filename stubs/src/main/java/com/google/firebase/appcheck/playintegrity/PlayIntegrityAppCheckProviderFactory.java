// Stands in for Firebase App Check with Play Integrity (com.google.firebase.appcheck.playintegrity):
// the app gets a fresh token where Play services are available, an error elsewhere.
package com.google.firebase.appcheck.playintegrity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.AppCheckProvider;
import com.google.firebase.appcheck.AppCheckProviderFactory;
import com.google.firebase.appcheck.AppCheckToken;

import java.util.UUID;

public class PlayIntegrityAppCheckProviderFactory implements AppCheckProviderFactory {
    private static final PlayIntegrityAppCheckProviderFactory INSTANCE = new PlayIntegrityAppCheckProviderFactory();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public AppCheckProvider create(final FirebaseApp firebaseApp) {
        return new AppCheckProvider() {
            @Override
            public Task<AppCheckToken> getToken() {
                int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(firebaseApp.getApplicationContext());
                if (status != ConnectionResult.SUCCESS) {
                    return new Task<AppCheckToken>(null, new IllegalStateException("Play Integrity: Play services unavailable (" + status + ")"));
                }
                return new Task<AppCheckToken>(new AppCheckToken(UUID.randomUUID().toString()), null);
            }
        };
    }
}
