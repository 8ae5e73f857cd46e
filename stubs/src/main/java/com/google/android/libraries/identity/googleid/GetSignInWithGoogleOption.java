// Stands in for Google ID (com.google.android.libraries.identity.googleid): asks Credential
// Manager for a Google ID token.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetSignInWithGoogleOption extends CredentialOption {

    private GetSignInWithGoogleOption() {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL);
    }

    public static class Builder {
        public Builder(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("serverClientId should not be empty");
            }
        }

        public GetSignInWithGoogleOption build() {
            // The server client ID is checked but not kept, unlike in the library's option.
            return new GetSignInWithGoogleOption();
        }
    }
}
