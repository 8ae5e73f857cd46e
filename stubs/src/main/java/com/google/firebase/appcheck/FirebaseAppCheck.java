// Stands in for Firebase App Check (com.google.firebase.appcheck): tokens of the default app come
// from the installed provider.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public class FirebaseAppCheck {
    private static FirebaseAppCheck sInstance;

    private final FirebaseApp firebaseApp;
    private AppCheckProvider provider;

    private FirebaseAppCheck(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    public static synchronized FirebaseAppCheck getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAppCheck(FirebaseApp.getInstance());
        }
        return sInstance;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        provider = factory.create(firebaseApp);
    }

    /** Every call attests anew, so forceRefresh changes nothing here. */
    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (provider == null) {
            // The library fails this task with a FirebaseException rather than an
            // IllegalStateException.
            return new Task<AppCheckToken>(null, new IllegalStateException("No AppCheckProvider installed."));
        }
        return provider.getToken();
    }
}
