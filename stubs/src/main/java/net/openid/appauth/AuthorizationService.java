// Stands in for AppAuth (net.openid.appauth): sends the user to the browser and exchanges the code
// at the token endpoint, which answers with the ID token of the Google account a test or the
// example run sets up here.
package net.openid.appauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class AuthorizationService {

    /** ID token of the account that signs in in the browser; null when nobody does. */
    public static volatile String sAccountIdToken;

    public interface TokenResponseCallback {
        void onTokenRequestCompleted(TokenResponse response, AuthorizationException ex);
    }

    public AuthorizationService(Context context) {
    }

    public Intent getAuthorizationRequestIntent(AuthorizationRequest request) {
        // A plain view Intent for the URL, where AppAuth returns one that opens a Custom Tab
        // through its own activity.
        return new Intent(Intent.ACTION_VIEW, request.toUri());
    }

    /** Nothing is bound here (no browser tab service), so nothing is released. */
    public void dispose() {
    }

    public void performTokenRequest(TokenRequest request, final TokenResponseCallback callback) {
        final String idToken = sAccountIdToken;
        // No request is sent to any endpoint.
        final boolean granted = idToken != null && request.authorizationCode != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (granted) {
                    callback.onTokenRequestCompleted(new TokenResponse(idToken), null);
                } else {
                    callback.onTokenRequestCompleted(null, new AuthorizationException("invalid_grant"));
                }
            }
        });
    }
}
