/*
 * Holds the SDK's local settings as public static fields and fills them in at init. init creates
 * the platform's subclass by name, or falls back to this class. It then runs initDomain, which
 * copies every same-named public static field from the game's config class, and after that
 * initDefaults. Because of that order, the values set in initDefaults win over the game's config
 * class.
 */
package com.welvaren.base.plugin.base.init.config;

import android.content.Context;

import com.welvaren.utils.Ut;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The SDK's local settings. The platform's subclass (created by name) gives the domain, the save
 * paths and the name of the game's config class; a public static field of that class overrides
 * the setting of the same name here.
 */
public class WelvarenLocalConfig {

    static final String PLATFORM_CONFIG_CLASS = "com.welvaren.plugin.base.init.config.WelvarenPlatLocalConfig";

    public static String sDomainName = "";
    /**
     * Store review mode: pay and third-party logins are off.
     */
    public static boolean sIsOpenExamineMode = false;
    /**
     * Pure mode: third-party SDKs, logins and third pay are off.
     */
    public static boolean sIsUsePureMode = false;
    public static boolean sIsReqInitPermission = true;
    public static String sThirdSdkConfig = "";
    /**
     * 0 sensor, 1 portrait, 2 landscape; other values keep the default orientation.
     */
    public static int sWebviewOrientation = -1;
    public static String sUserAgreementUrl = "";
    public static String sUserPrivacyUrl = "";
    public static String sAccountSavedPathPrefix = "";
    public static String sUidSavedPath = "";
    public static String sNewPlat = "";
    public static String sTranslateType = "";
    /**
     * Defaults of the share and like dialogs (ShareConfig.getDefault()); image = a picture file.
     */
    public static String sFbShareLink = "";
    public static String sFbShareImage = "";
    public static String sFbPageId = "";
    public static String sFbPageUrl = "";
    public static String sVkShareTitle = "";
    public static String sVkShareText = "";
    public static String sVkShareLink = "";
    public static String sVkShareImage = "";

    public static void init(Context context) {
        WelvarenLocalConfig config;
        try {
            // The platform class must extend this class. If it does not, the cast throws and the
            // base instance is used, which has no config class name and the fixed defaults.
            config = (WelvarenLocalConfig) Class.forName(PLATFORM_CONFIG_CLASS).newInstance();
        } catch (Exception e) {
            Ut.logBaseException(e);
            config = new WelvarenLocalConfig();
        }
        // initDomain must run before initDefaults. Swapping them would let the game's config class
        // overwrite the save paths and sNewPlat.
        config.initDomain();
        config.initDefaults();
    }

    /**
     * Takes the settings of the game's config class, the domain among them.
     */
    protected void initDomain() {
        Class<?> configClass;
        try {
            // getConfigClassName() comes from the subclass. When no such class can be found,
            // nothing is copied and every setting keeps its current value.
            configClass = Class.forName(getConfigClassName());
        } catch (ClassNotFoundException e) {
            Ut.logBaseI("WelvarenLocalConfig", "no config class " + getConfigClassName());
            return;
        }
        // Only fields declared here are matched. A name the game's class declares but this class
        // lacks is ignored.
        for (Field field : WelvarenLocalConfig.class.getDeclaredFields()) {
            // This skips PLATFORM_CONFIG_CLASS and any other non-public field, so the game's class
            // cannot change them.
            if (!Modifier.isPublic(field.getModifiers())) {
                continue;
            }
            try {
                // getField finds only public fields of the game's class. A missing field, an
                // instance field or a value of the wrong type throws, and the setting keeps its
                // value. For example, if the game declares a public static String sTranslateType,
                // its value replaces the one above.
                field.set(null, configClass.getField(field.getName()).get(null));
            } catch (Exception ignored) {
                // the config class does not set this one
            }
        }
    }

    protected String getConfigClassName() {
        // The base class names no config class. The platform subclass overrides this to point at
        // the game's class.
        return "";
    }

    protected void initDefaults() {
        // These three values are set after initDomain, so they replace whatever the game's config
        // class gave, unless a subclass overrides this method.
        sAccountSavedPathPrefix = "/welvaren/bin/";
        sUidSavedPath = "/welvaren/uid/";
        sNewPlat = "1";
    }
}
