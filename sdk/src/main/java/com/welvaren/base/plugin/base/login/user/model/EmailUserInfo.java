/*
 * Plain holder with public fields. Every string starts as "" rather than null, so readers can call
 * methods on it without checks. Both helpers call equals on the constant, so they return false
 * rather than throw when a field has been set to null.
 */
package com.welvaren.base.plugin.base.login.user.model;

/**
 * A player's account as the platform returned it and as the SDK saves it.
 */
public class EmailUserInfo {
    public String uid = "";
    public String userId = "";
    public String userName = "";
    public String password = "";
    public String account = "";
    public String email = "";
    public String nickName = "";
    /**
     * The platform's login token; sent as oauth_token.
     */
    public String token = "";
    /**
     * UserManager does not store oauthToken or accessToken; it fills both from token when reading
     * a saved account back.
     */
    public String oauthToken = "";
    public String accessToken = "";
    /**
     * Epoch milliseconds of the last login.
     */
    public long loginTime = 0;
    /**
     * How the account logs in: "account" (name and password), "guest", or the third party
     * ("facebook", "huawei", "google").
     */
    public String type = "account";
    /**
     * "1" when the platform made the account at this login.
     */
    public String newUserFlag = "0";
    /**
     * "yes" when the platform has the player's real name verified (the login's rns_status).
     */
    public String rnsStatus = "";

    public boolean isRealNameVerified() {
        return "yes".equals(rnsStatus);
    }

    public boolean isGuest() {
        return "guest".equals(type);
    }
}
