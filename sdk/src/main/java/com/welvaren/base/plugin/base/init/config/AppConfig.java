/*
 * Keeps the colours of the SDK's screens as static strings. init() lets a platform class, found by
 * name, replace them before the screens read them.
 */
package com.welvaren.base.plugin.base.init.config;

import com.welvaren.utils.Ut;

/**
 * Colours of the SDK's screens ("#AARRGGBB"). The platform's theme subclass, created by name,
 * replaces the defaults.
 */
public class AppConfig {

    static final String PLATFORM_THEME_CLASS = "com.welvaren.plugin.base.init.config.PlatThemeConfig";

    public static String titleColor = "#FF333333";
    public static String buttonColor = "#FF3B579D";
    public static String subtitleColor = "#FF6C7A97";

    public static void init() {
        try {
            // Only creating the instance matters here, since its constructor is where the static
            // colours can be set. If the class is missing or fails, the error is logged and the
            // defaults above stay.
            Class.forName(PLATFORM_THEME_CLASS).newInstance();
        } catch (Exception e) {
            Ut.logBaseException(e);
        }
    }
}
