// Stands in for androidx.credentials (Credential Manager): a passkey sign-in answer.
package androidx.credentials;

import android.os.Bundle;

public class PublicKeyCredential extends Credential {
    public PublicKeyCredential(String authenticationResponseJson) {
        // An empty response JSON is accepted here, which the library's constructor rejects.
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", new Bundle());
        getData().putString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON", authenticationResponseJson);
    }

    public String getAuthenticationResponseJson() {
        return getData().getString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON");
    }
}
