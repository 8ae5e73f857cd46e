/*
 * Adds a getter for the current language and maps the SDK's codes to ISO codes.
 */
package com.welvaren.base.plugin.base;

/**
 * The other name of {@link BaseLanguageAdapter}.
 */
public class LanguageUtils extends BaseLanguageAdapter {

    /**
     * The SDK's current language code.
     */
    public static String getCurrentLanguage() {
        return getCurrentSpecLang();
    }

    /**
     * The ISO 639-1 code of an SDK language code: the SDK names Vietnamese, Korean and Japanese
     * by their countries; its other codes are ISO codes already.
     */
    public static String transSdkLanguageToInternational(String language) {
        // Example: "kr" becomes "ko"; "en" or null falls through and is returned as given.
        return "vn".equals(language) ? "vi" : "kr".equals(language) ? "ko" : "jp".equals(language) ? "ja" : language;
    }
}
