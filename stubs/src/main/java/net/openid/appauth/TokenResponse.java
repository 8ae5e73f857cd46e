// Stands in for AppAuth (net.openid.appauth): the tokens of the token endpoint.
package net.openid.appauth;

public class TokenResponse {
    public final String idToken;

    public TokenResponse(String idToken) {
        this.idToken = idToken;
    }
}
