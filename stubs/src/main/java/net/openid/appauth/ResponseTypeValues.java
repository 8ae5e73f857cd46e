// Stands in for AppAuth (net.openid.appauth): OAuth response types.
package net.openid.appauth;

public final class ResponseTypeValues {
    public static final String CODE = "code";

    private ResponseTypeValues() {
    }
}
