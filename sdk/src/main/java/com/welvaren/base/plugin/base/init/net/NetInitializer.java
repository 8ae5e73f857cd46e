/*
 * Picks the live or demo server and then rebuilds every endpoint URL. init creates the platform's
 * site class by name through its (Context, boolean) constructor and then always calls
 * ServerUrls.init, so the URLs follow whatever sites are set. A failure is logged, and the URLs
 * are then built from the current sites, which start as "".
 */
package com.welvaren.base.plugin.base.init.net;

import android.content.Context;

import com.welvaren.utils.Ut;

/**
 * The sites of the platform's servers. The platform's subclass, created by name, sets them for
 * the live or the demo server; then the URLs are built from them.
 */
public class NetInitializer {

    static final String PLATFORM_SITES_CLASS = "com.welvaren.plugin.base.init.net.WelvarenPlatNetConfig";

    public static String sApiSite = "";
    public static String sMobileSite = "";
    public static String sProtocolSite = "";
    public static String sRedirectSite = "";
    public static String sApmSite = "";

    private static boolean sIsDemo = false;

    public static void init(Context context) {
        // This reuses the last flag passed in, which is false until a call to the two-argument
        // init.
        init(context, sIsDemo);
    }

    /**
     * Builds the sites and URLs for the demo server (true) or the live one.
     */
    public static void init(Context context, boolean isDemo) {
        sIsDemo = isDemo;
        try {
            // The platform class must have a public (Context, boolean) constructor. Otherwise the
            // lookup throws and the sites stay as they were.
            Class.forName(PLATFORM_SITES_CLASS).getConstructor(Context.class, boolean.class)
                    .newInstance(context, isDemo);
        } catch (Exception e) {
            Ut.logBaseException(e);
        }
        // This runs even when the site class failed, so the URLs always match the sites as they
        // stand.
        ServerUrls.init();
    }
}
