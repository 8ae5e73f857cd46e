// Stands in for Firebase App Check (com.google.firebase.appcheck): a token.
package com.google.firebase.appcheck;

public class AppCheckToken {
    private final String token;

    /**
     * No expiry time is kept, unlike in the library's token.
     */
    public AppCheckToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
