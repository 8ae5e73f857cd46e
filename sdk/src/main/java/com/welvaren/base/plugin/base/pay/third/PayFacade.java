/*
 * Static entry points for the pay SDK that hold no state of their own and delegate to the PayCore
 * singleton, PayCoreFlow, PayViewLauncher and PayCoreInitializer. Setup applies the UI config
 * before initializing the core with the context. Teardown resets the trade flow before releasing
 * the core. Status queries read straight from the core on each call.
 */
package com.welvaren.base.plugin.base.pay.third;

import android.content.Context;

import com.welvaren.base.plugin.base.pay.third.core.PayCore;
import com.welvaren.base.plugin.base.pay.third.core.PayCoreFlow;
import com.welvaren.base.plugin.base.pay.third.core.manager.PayCoreInitializer;
import com.welvaren.base.plugin.base.pay.third.core.view.PayViewLauncher;
import com.welvaren.net.WelvarenTradeInfo;

public class PayFacade
{
    public static void initPaySdk(Context context)
    {
        PayUiConfigLoader.initUiConfig();
        PayCore.getInstance().init(context);
    }

    public static void startTrade(Context context, WelvarenTradeInfo tradeInfo)
    {
        PayCoreFlow.startTrade(context, tradeInfo);
    }

    public static void showPayView(Context context, WelvarenTradeInfo tradeInfo)
    {
        PayViewLauncher.show(context, tradeInfo);
    }

    public static void closePay(Context context)
    {
        PayCoreInitializer.getInstance().close(context);
    }

    public static boolean isPaySupported()
    {
        return PayCore.getInstance().isPaySupported();
    }

    public static int getChannelId()
    {
        return PayCore.getInstance().getChannelId();
    }

    public static boolean isTestMode()
    {
        return PayCore.getInstance().isTestMode();
    }

    public static int getSdkVersion()
    {
        return PayCore.getInstance().getSdkVersion();
    }

    public static boolean isPayAvailable()
    {
        // Reports true while a recovery is pending even if pay itself is disabled: enabled false
        // with recovery pending true gives true.
        return PayCore.getInstance().isPayEnabled() || PayCore.getInstance().isRecoveryPending();
    }

    public static boolean isRecoveryPending()
    {
        return PayCore.getInstance().isRecoveryPending();
    }

    public static void releaseResources()
    {
        PayCoreFlow.reset();
        PayCore.getInstance().release();
    }
}
