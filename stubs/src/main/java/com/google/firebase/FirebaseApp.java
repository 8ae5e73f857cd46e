// Stands in for Firebase core (com.google.firebase): the default app starts from the game's
// Firebase config (the google_app_id string resource); without it there is no app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefault;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null) {
            // Only the presence of google_app_id is checked; the library also reads the config
            // values into FirebaseOptions.
            if (context.getResources().getIdentifier("google_app_id", "string", context.getPackageName()) == 0) {
                return null;
            }
            sDefault = new FirebaseApp(context.getApplicationContext());
        }
        return sDefault;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sDefault;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
