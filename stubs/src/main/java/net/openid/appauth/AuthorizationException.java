// Stands in for AppAuth (net.openid.appauth): an OAuth error, from the redirect URI or the token
// endpoint.
package net.openid.appauth;

import android.content.Intent;

public class AuthorizationException extends Exception {
    public final String error;

    public AuthorizationException(String error) {
        super(error);
        this.error = error;
    }

    public static AuthorizationException fromIntent(Intent data) {
        // Reads the URI's error parameter; AppAuth reads an exception extra instead.
        String error = data == null || data.getData() == null ? null : data.getData().getQueryParameter("error");
        return error == null ? null : new AuthorizationException(error);
    }
}
