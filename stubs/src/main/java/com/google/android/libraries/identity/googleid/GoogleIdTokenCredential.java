// Stands in for Google ID (com.google.android.libraries.identity.googleid): a signed-in Google
// account as Credential Manager returns it; a test or the example run makes one for the device.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

public class GoogleIdTokenCredential extends CustomCredential {

    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private static final String KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID";
    private static final String KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";
    private static final String KEY_DISPLAY_NAME = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME";

    public GoogleIdTokenCredential(String id, String idToken, String displayName) {
        // An empty id or ID token is accepted here; the library's constructor rejects them.
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, new Bundle());
        getData().putString(KEY_ID, id);
        getData().putString(KEY_ID_TOKEN, idToken);
        getData().putString(KEY_DISPLAY_NAME, displayName);
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        if (data.getString(KEY_ID) == null || data.getString(KEY_ID_TOKEN) == null) {
            // The library wraps a bad bundle in GoogleIdTokenParsingException instead.
            throw new IllegalArgumentException("not a Google ID token credential");
        }
        return new GoogleIdTokenCredential(data.getString(KEY_ID), data.getString(KEY_ID_TOKEN), data.getString(KEY_DISPLAY_NAME));
    }

    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    public String getDisplayName() {
        return getData().getString(KEY_DISPLAY_NAME);
    }
}
