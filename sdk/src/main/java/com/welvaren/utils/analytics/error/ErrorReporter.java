/*
 * A singleton, created on first use, whose report writes the code and message as one error line
 * under the base tag. For example (101, "timeout") logs "ErrorReporter: 101 timeout".
 */
package com.welvaren.utils.analytics.error;

import com.welvaren.utils.Ut;

/**
 * Reports the SDK's errors by code, written to the SDK's error log.
 */
public class ErrorReporter {
    private static ErrorReporter sInstance;

    public static synchronized ErrorReporter getInstance() {
        if (sInstance == null) {
            sInstance = new ErrorReporter();
        }
        return sInstance;
    }

    public void report(int errorCode, String msg) {
        Ut.logBaseE("ErrorReporter", errorCode + " " + msg);
    }
}
