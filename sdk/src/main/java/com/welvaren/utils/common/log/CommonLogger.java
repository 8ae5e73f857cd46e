/*
 * Forwards to Ut's common log under the fixed tag: logError writes the message first and then the
 * exception, while logMessage writes the message alone.
 */
package com.welvaren.utils.common.log;

import com.welvaren.utils.Ut;

/**
 * The third-party modules' log: names for {@link Ut}'s common log.
 */
public class CommonLogger {
    private static final String TAG = "CommonLogger";

    public static void logError(String msg, Exception e) {
        Ut.logCommonE(TAG, msg);
        Ut.logCommonException(TAG, e);
    }

    public static void logMessage(String msg) {
        Ut.logCommonI(TAG, msg);
    }
}
