/*
 * Looks up the trade's pay page address through PayCoreFlow.getPayUrl and opens it in
 * WelvarenWebViewActivity under a translated title.
 */
package com.welvaren.base.plugin.base.pay.third.core.view;

import android.content.Context;

import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.pay.third.core.PayCoreFlow;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;

/**
 * Shows a started trade's pay page in the SDK's web view.
 */
public class PayViewLauncher
{
    public static void show(Context context, WelvarenTradeInfo tradeInfo)
    {
        String url = PayCoreFlow.getPayUrl(tradeInfo);
        // A null address means PayCoreFlow holds no order for this trade. The error is logged and
        // no page opens.
        if (url == null)
        {
            Ut.logBaseE("第三方支付: 此交易没有订单");
            return;
        }
        WelvarenWebViewActivity.open(context, url, LanguageManager.translate("第三方支付"));
    }
}
