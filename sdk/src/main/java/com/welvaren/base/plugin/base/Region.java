/*
 * Keeps one process-wide region code in a static field. setRegion logs and stores it, and the
 * other methods read it back. Until setRegion is called the code is the empty string, so every
 * is*Area check returns false and getThirdSdkPrefConfigByRegion returns its default string.
 */
package com.welvaren.base.plugin.base;

import com.welvaren.utils.Ut;

public class Region {
    private static String sRegion = "";

    /**
     * Later calls replace the earlier value.
     */
    public static void setRegion(String region) {
        Ut.logBaseI("current region:"+region);
        Region.sRegion = region;
    }

    public static String getRegion() {
        return sRegion;
    }

    /**
     * Each check calls equals on the literal rather than on sRegion, so a null region gives false
     * instead of throwing.
     */
    public static boolean isHKArea() {
        return "4".equals(sRegion);
    }

    public static boolean isJapanArea() {
        return "8".equals(sRegion);
    }

    public static boolean isKoreanArea() {
        return "11".equals(sRegion);
    }

    public static boolean isGlobalArea() {
        return "1".equals(sRegion);
    }

    public static boolean isVietnamArea() {
        return "10".equals(sRegion);
    }

    /**
     * Returns an encoded configuration string chosen by region: "7" and "11" each have their own
     * string, and every other code, including the initial empty one, falls to the default branch.
     */
    public static String getThirdSdkPrefConfigByRegion() {
        String strConfig;
        switch (sRegion) {
            case "7":
                strConfig = "eyJ0aGlyZFNka0NvbmZpZyI6W3sidHlwZSI6ImZhY2Vib29rIiwiaXNPcGVuIjp0cnVlLCJmdW5jTGlzdCI6WyJmdW5jTG9naW4iLCJmdW5jU29jaWFsIl19LHsidHlwZSI6Im5hdmVyIiwiaXNPcGVuIjpmYWxzZX1dfQ==";
                break;
            case "11": //韩国
                strConfig = "eyJ0aGlyZFNka0NvbmZpZyI6W3sidHlwZSI6ImZhY2Vib29rIiwiaXNPcGVuIjp0cnVlLCJmdW5jTGlzdCI6WyJmdW5jTG9naW4iLCJmdW5jU29jaWFsIl19LHsidHlwZSI6Imlyb25zb3VyY2UiLCJpc09wZW4iOmZhbHNlfSx7InR5cGUiOiJ2ayIsImlzT3BlbiI6ZmFsc2V9XX0=";
                break;
            default:
                strConfig = "eyJ0aGlyZFNka0NvbmZpZyI6W3sidHlwZSI6ImZhY2Vib29rIiwiaXNPcGVuIjp0cnVlLCJmdW5jTGlzdCI6WyJmdW5jTG9naW4iLCJmdW5jU29jaWFsIl19LHsidHlwZSI6Imlyb25zb3VyY2UiLCJpc09wZW4iOmZhbHNlfSx7InR5cGUiOiJuYXZlciIsImlzT3BlbiI6ZmFsc2V9XX0=";
                break;
        }
        return strConfig;
    }
}
