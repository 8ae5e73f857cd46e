/*
 * Used by the third-party modules and GoogleEntry; data is a bundle of string values.
 */
package com.welvaren.third.callback;

import com.welvaren.third.params.ParamBundle;

/**
 * Result of a third-party module's call: code 0 on success; data may be null.
 */
public interface ResultCallback {
    void onCallback(int code, String msg, ParamBundle data);
}
