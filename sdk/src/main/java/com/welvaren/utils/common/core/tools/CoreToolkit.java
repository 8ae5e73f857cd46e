/*
 * init must run before getContext, which returns null until then. Only the application context is
 * stored, so the static field keeps no activity alive.
 */
package com.welvaren.utils.common.core.tools;

import android.content.Context;

/**
 * Holds the application context for the SDK's common tools.
 */
public class CoreToolkit {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
