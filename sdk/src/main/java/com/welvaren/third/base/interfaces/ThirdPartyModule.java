/*
 * init reports start-up success as a boolean, which callers such as GoogleEntry check and log.
 * hasLib reports whether the module is usable.
 */
package com.welvaren.third.base.interfaces;

import android.content.Context;

import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.params.ParamBundle;

/**
 * A third-party module: started with its params, present when its library is on the class path.
 */
public interface ThirdPartyModule {
    boolean init(Context context, ParamBundle param, ResultCallback callback);

    boolean hasLib();
}
