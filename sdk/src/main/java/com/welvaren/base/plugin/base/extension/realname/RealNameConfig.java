/*
 * Holds the real-name verification settings parsed from a server JSON object. It answers whether
 * verification applies, which provider channel handles it, and which URLs to use. parse must run
 * first. The link getters fill in the current user's id when they are read, so user info must
 * exist by then.
 */
package com.welvaren.base.plugin.base.extension.realname;

import com.welvaren.base.plugin.base.LanguageUtils;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

class RealNameConfig {
    private String scope;
    private String channel;
    private String location;
    private String token;
    private String checkLink;
    private String openLink;

    /**
     * Returns null for null input; otherwise it overwrites every field and returns this same
     * object, so missing keys become empty strings.
     */
    public RealNameConfig parse(JSONObject responseData) {
        if (responseData == null) {
            return null;
        }
        scope = Ut.getJsonString(responseData, "scope", "");
        channel = Ut.getJsonString(responseData, "channel", "");
        token = Ut.getJsonString(responseData, "token", "");
        location = Ut.getJsonString(responseData, "location", "");

        Ut.logBaseI("实名制的channel：" + channel);

        // Links are kept only for the funtap channel when the scope is not "no"; for every other
        // channel both links are empty.
        if (isFunTap() && !"no".equalsIgnoreCase(scope)) {
            checkLink = Ut.getJsonString(responseData, "check_link", "");
            // The token is appended as an extra query parameter, so open_link is expected to
            // already carry a query string. Example: "page?a=1" with token "t9" gives
            // "page?a=1&token=t9". If open_link is missing, the result is just "&token=t9".
            openLink = Ut.getJsonString(responseData, "open_link", "")
                    + "&token=" + token;
        } else {
            checkLink = "";
            openLink = "";
        }

        return this;
    }

    /**
     * An empty scope or "no" disables verification. "location" enables it only when the configured
     * location or the current language is "vn". Any other non-empty scope, such as "newly",
     * enables it.
     */
    public boolean isEnabled() {
        if (Ut.isStringEmpty(scope)) {
            return false;
        }
        if ("no".equalsIgnoreCase(scope)) {
            return false;
        } else if ("location".equalsIgnoreCase(scope)) {
            if ("vn".equalsIgnoreCase(location)) {
                return true;
            }
            if ("vn".equalsIgnoreCase(LanguageUtils.getCurrentLanguage())) {
                return true;
            }
            return false;
        }
        return true;
    }

    public boolean isFunTap() {
        return "funtap".equalsIgnoreCase(channel);
    }

    public boolean isTravellet() {
        return "travellet".equalsIgnoreCase(channel);
    }

    public String getOpenLink() {
        if (!Ut.isStringEmpty(openLink)) {
            // Substitutes the logged-in user's id and the fixed os value at read time; this needs
            // SdkManager to hold user info whenever the link is non-empty.
            return openLink.replace("{user_id}", SdkManager.getInstance().getUserInfo().userId)
                    .replace("{os}", "android");
        }
        return openLink;
    }

    public String getCheckLink() {
        if (!Ut.isStringEmpty(checkLink)) {
            // Only {user_id} is replaced here; unlike the open link, the check link gets no {os}
            // value.
            return checkLink.replace("{user_id}", SdkManager.getInstance().getUserInfo().userId);
        }
        return checkLink;
    }

    public String getScope() {
        return scope;
    }

    public String getLocation() {
        return location;
    }

    public String getToken() {
        return token;
    }


}
