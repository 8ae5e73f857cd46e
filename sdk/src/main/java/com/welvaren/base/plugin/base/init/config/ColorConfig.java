/*
 * Keeps the colour strings read by the login forms and the real-name form. The fields are static
 * and not final, so any code may replace a value. A form uses whatever value is set at the moment
 * it reads it.
 */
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
    /** The user name in the auto-login overlay. */
    public static String sAutoLoginTextColor = "#FFFF7800";
    /** The real-name form (RealNameView). */
    public static String sRealNameBgColor = "#FFFFFFFF";
    public static String sRealNameTitleBgColor = "#FFF2F2F2";
    public static String sRealNameThemeColor = "#FFDCA973";
    /**
     * This is the same hue as sRealNameThemeColor with alpha 0x80, which is 128 of 255, or about
     * half opacity.
     */
    public static String sRealNameThemeTranslucentColor = "#80DCA973";
    public static String sRealNameBtnTextColor = "#FFFFFFFF";
    public static String sRealNameRegularTextColor = "#FF333333";
    public static String sRealNameInputBarHintColor = "#FF888888";
    public static String sRealNameInputBarBgColor = "#FFFFFFFF";
    public static String sRealNameInputBarStrokeColor = "#FFCCCCCC";
    public static String sRealNameErrorTextColor = "#FFE53935";
}
