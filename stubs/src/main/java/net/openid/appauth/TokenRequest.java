// Stands in for AppAuth (net.openid.appauth): exchange of an authorization code for tokens.
package net.openid.appauth;

public class TokenRequest {
    public final String authorizationCode;

    public TokenRequest(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
