// Stands in for AppAuth (net.openid.appauth): the authorization state, kept as JSON.
package net.openid.appauth;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthState {
    private final JSONObject json;

    private AuthState(JSONObject json) {
        this.json = json;
    }

    public static AuthState jsonDeserialize(String jsonStr) throws JSONException {
        return new AuthState(new JSONObject(jsonStr));
    }

    /**
     * Both update methods accept a response and an exception together, or neither, unlike AppAuth,
     * which checks that exactly one of them is non-null.
     */
    public void update(AuthorizationResponse response, AuthorizationException ex) {
        put("authorizationCode", response == null ? null : response.authorizationCode);
        put("authorizationException", ex == null ? null : ex.error);
    }

    public void update(TokenResponse response, AuthorizationException ex) {
        put("idToken", response == null ? null : response.idToken);
        put("authorizationException", ex == null ? null : ex.error);
    }

    public String jsonSerializeString() {
        return json.toString();
    }

    private void put(String key, String value) {
        try {
            if (value == null) {
                json.remove(key);
            } else {
                json.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
