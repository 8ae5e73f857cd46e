/*
 * Supplies three version strings. The base version is a constant, and the other two are read by
 * name from static String fields of other classes through Ut.getStaticStringField, then cached in
 * static fields.
 */
package com.welvaren.base.plugin.base;

import com.welvaren.utils.Ut;

public class Version {

    private static final String BASE_FUNCTION_VERSION = "1.0.4.7";

    private static String sSdkVersion = "";

    private static String sSdkShellVersion = "";

    public static String getPlatSdkVersion() {
        // The lookup runs again on every call while the cached value still counts as empty, so a
        // failed lookup that returns the "" default is retried next time.
        if (Ut.isStringEmpty(sSdkVersion)) {
            sSdkVersion = Ut
                    .getStaticStringField("com.welvaren.plugin.base.Version", "SDK_VERSION", "");
        }

        return sSdkVersion;
    }

    public static String getBaseCommonVersion() {
        return BASE_FUNCTION_VERSION;
    }

    public static String getSdkShellVersion() {
        if (Ut.isStringEmpty(sSdkShellVersion)) {
            sSdkShellVersion = Ut
                    .getStaticStringField("com.welvaren.net.Welvaren",
                            "VERSION", "");
        }

        return sSdkShellVersion;
    }
}
