/*
 * A lazily created singleton. init returns whether FirebaseApp.initializeApp produced an app,
 * which is null when the app's resources hold no Firebase options.
 */
package com.welvaren.third.google.core;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Starts the default Firebase app from the game's Firebase config.
 */
public class FirebaseManager {
    private static FirebaseManager sInstance;

    public static synchronized FirebaseManager getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseManager();
        }
        return sInstance;
    }

    public boolean init(Context context) {
        return FirebaseApp.initializeApp(context) != null;
    }
}
