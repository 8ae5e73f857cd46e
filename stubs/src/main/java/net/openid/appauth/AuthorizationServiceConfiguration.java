// Stands in for AppAuth (net.openid.appauth): the endpoints of an OAuth server.
package net.openid.appauth;

import android.net.Uri;

public class AuthorizationServiceConfiguration {
    public final Uri authorizationEndpoint;

    public AuthorizationServiceConfiguration(Uri authorizationEndpoint, Uri tokenEndpoint) {
        // tokenEndpoint is ignored; AppAuth keeps it.
        this.authorizationEndpoint = authorizationEndpoint;
    }
}
