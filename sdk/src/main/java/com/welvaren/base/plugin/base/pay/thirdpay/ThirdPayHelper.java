/*
 * Static entry points that pass each call straight on: PayUiConfigLoader loads the UI config, the
 * PayCore singleton answers every switch and the pay level, and PayFacade starts trades and
 * releases resources. Setup has two halves. init can run at once, while loadThirdPayServerConfig
 * hands a context to PayCore.init and belongs after the login. showSelectPayWayDialog puts this
 * path beside the pay channel's official pay and lets the player choose.
 */
package com.welvaren.base.plugin.base.pay.thirdpay;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.pay.third.PayFacade;
import com.welvaren.base.plugin.base.pay.third.PayUiConfigLoader;
import com.welvaren.base.plugin.base.pay.third.core.PayCore;
import com.welvaren.base.plugin.base.utils.dialog.DialogFactory;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;

/**
 * Third-party pay for PayDispatcher, through the pay.third core that PayFacade fronts: the
 * switches come from the platform's third-pay config, the pay page from its order.
 */
public class ThirdPayHelper {

    /**
     * The UI config half of PayFacade.initPaySdk; the core half needs the login, see
     * loadThirdPayServerConfig.
     */
    public static void init() {
        PayUiConfigLoader.initUiConfig();
    }

    public static void loadThirdPayServerConfig(Context context) {
        // Every getter below reads this same PayCore instance, so what they return follows this
        // call.
        PayCore.getInstance().init(context);
    }

    public static boolean isOfficialPayEnabled() {
        return PayCore.getInstance().isOfficialPayEnabled();
    }

    public static boolean isThirdPayEnabled() {
        // This is PayCore's general pay switch, not the official switch read just above.
        return PayCore.getInstance().isPayEnabled();
    }

    /**
     * The level from the server that replaces the manifest's; -1 = none.
     */
    public static int getPayLevelOverride() {
        return PayCore.getInstance().getPayLevel();
    }

    /**
     * Posts the order and opens its pay page.
     */
    public static void thirdPay(Context context, WelvarenTradeInfo tradeInfo) {
        // Returns at once. Whatever PayFacade does next happens after this call.
        PayFacade.startTrade(context, tradeInfo);
    }

    /**
     * Lets the player choose: official pay through the pay channel, or third pay. context must be
     * an Activity.
     */
    public static void showSelectPayWayDialog(final Context context, final WelvarenTradeInfo tradeInfo) {
        Ut.logBaseI("选择支付方式");
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context. The first labelled button runs thirdPay and the second runs the
        // channel's officialPay, both with the same trade.
        DialogFactory.createDialog(DialogFactory.DialogType.TYPE_ONE, (Activity) context,
                LanguageManager.translate("選擇支付方式"), "",
                LanguageManager.translate("第三方支付"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // context and tradeInfo are final so the listeners can capture them. Each
                        // click reuses the trade given when the dialog was built.
                        thirdPay(context, tradeInfo);
                    }
                }, LanguageManager.translate("官方支付"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pay channel is fetched from SdkManager at click time, not when the
                        // dialog was built.
                        SdkManager.getInstance().getPayChannel().officialPay(context, tradeInfo);
                    }
                }).show();
    }

    public static void release() {
        PayFacade.releaseResources();
    }
}
