package com.welvaren.base.plugin.base.init.config;

/**
 * Colours ("#AARRGGBB") of the login forms.
 */
public class ColorConfig {

    public static String sRegularBgColor = "#FFFFFFFF";
    public static String sPrimaryTextColor = "#FF333333";
    public static String sSecondaryTextColor = "#FF888888";
    public static String sSpecialTextColor = "#FFDDAB75";
    public static String sPrimaryBtnTextColor = "#FFFFFFFF";
    public static String sPrimaryBtnMainBgColor = "#FFDCA973";
    public static String sPrimaryBtnSubBgColor = "#FFE6CB96";
    /** The user name in the auto-login overlay (001: AppConfig.highlightColor). */
    public static String sAutoLoginTextColor = "#FFFF7800";
}
