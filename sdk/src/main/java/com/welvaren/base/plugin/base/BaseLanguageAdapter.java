/*
 * Holds the SDK's current language in a static field shared by all instances. init runs
 * setDefaultLanguage before initLanguage, so a subclass's default is in place when no saved choice
 * exists.
 */
package com.welvaren.base.plugin.base;

import android.content.Context;

import com.welvaren.utils.Ut;

/**
 * Chooses the SDK's language: the one the player saved, else the platform's default. A platform
 * subclass sets its default and may migrate old settings before the choice.
 */
public class BaseLanguageAdapter {

    static final String PREFS_NAME = "welvaren_hw_lang_pref";
    static final String PREFS_KEY = "language";

    /**
     * Empty until init or saveLanguage runs.
     */
    private static String sCurrentLang = "";

    protected String defaultLanguage = "en";

    protected void setDefaultLanguage() {
        defaultLanguage = "en";
    }

    protected void initLanguage(Context context) {
        String saved = Ut.getStringParam(context, PREFS_NAME, PREFS_KEY, "");
        // With nothing saved, as on a first start, a subclass whose setDefaultLanguage sets "vn"
        // starts in "vn".
        sCurrentLang = Ut.isStringEmpty(saved) ? defaultLanguage : saved;
    }

    public final void init(Context context) {
        setDefaultLanguage();
        initLanguage(context);
    }

    public static String getCurrentSpecLang() {
        return sCurrentLang;
    }

    /**
     * Saves the player's choice; it is used from now on and on later starts.
     */
    public static void saveLanguage(Context context, String language) {
        Ut.setStringParam(context, PREFS_NAME, PREFS_KEY, language);
        sCurrentLang = language;
    }
}
