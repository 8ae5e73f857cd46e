/*
 * Holds one lazily created shared instance whose close writes a log line and then calls
 * PayCoreFlow.reset. close never reads its context argument.
 */
package com.welvaren.base.plugin.base.pay.third.core.manager;

import android.content.Context;

import com.welvaren.base.plugin.base.pay.third.core.PayCoreFlow;
import com.welvaren.utils.Ut;

/**
 * Ends the third-pay trade in progress.
 */
public class PayCoreInitializer
{
    private static PayCoreInitializer sInstance;

    /**
     * Synchronized, so two threads that call it for the first time at once still share one
     * instance.
     */
    public static synchronized PayCoreInitializer getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new PayCoreInitializer();
        }
        return sInstance;
    }

    /**
     * Drops the held order, so its pay page is no longer shown or counted as pending.
     */
    public void close(Context context)
    {
        Ut.logBaseI("关闭第三方支付");
        PayCoreFlow.reset();
    }
}
