// Stands in for AppAuth (net.openid.appauth): the authorization code in the redirect URI that
// the browser hands back (the result Intent's data).
package net.openid.appauth;

import android.content.Intent;

public class AuthorizationResponse {
    public final String authorizationCode;

    private AuthorizationResponse(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public static AuthorizationResponse fromIntent(Intent dataIntent) {
        // Reads the URI's code parameter; AppAuth reads a response extra instead.
        String code = dataIntent == null || dataIntent.getData() == null ? null : dataIntent.getData().getQueryParameter("code");
        return code == null ? null : new AuthorizationResponse(code);
    }

    public TokenRequest createTokenExchangeRequest() {
        return new TokenRequest(authorizationCode);
    }
}
