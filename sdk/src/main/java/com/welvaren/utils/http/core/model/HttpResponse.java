/*
 * Carries a status code and body fixed in the constructor; isSuccessful is true only for codes 200
 * through 299, so redirects and errors both count as unsuccessful.
 */
package com.welvaren.utils.http.core.model;

/**
 * The status code and body text of an answered request.
 */
public class HttpResponse {

    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
