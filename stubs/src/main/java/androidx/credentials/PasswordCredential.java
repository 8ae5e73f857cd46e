// Stands in for androidx.credentials (Credential Manager): a saved user name and password.
package androidx.credentials;

import android.os.Bundle;

public class PasswordCredential extends Credential {
    public PasswordCredential(String id, String password) {
        // An empty id or password is accepted here; the library's PasswordCredential rejects both.
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL", new Bundle());
        getData().putString("androidx.credentials.BUNDLE_KEY_ID", id);
        getData().putString("androidx.credentials.BUNDLE_KEY_PASSWORD", password);
    }

    public String getId() {
        return getData().getString("androidx.credentials.BUNDLE_KEY_ID");
    }
}
