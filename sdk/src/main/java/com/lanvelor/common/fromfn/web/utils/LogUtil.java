/*
 * Routes the web dialogs' info messages to Ut.logBaseI under the label "fromfn".
 */
package com.lanvelor.common.fromfn.web.utils;

import com.welvaren.utils.Ut;

/**
 * The log of the web dialogs: the SDK's.
 */
public class LogUtil {

    public static void i(String msg) {
        Ut.logBaseI("fromfn", msg);
    }
}
