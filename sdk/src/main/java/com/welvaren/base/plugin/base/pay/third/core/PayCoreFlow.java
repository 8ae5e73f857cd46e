/*
 * Runs one third-pay trade. startTrade posts a signed order for the logged-in user with the
 * trade's sku, server, role and callback info. On an answer with a pay_url, it stores the trade
 * and the url, then opens the pay view. The pay view can fetch the url with getPayUrl for the same
 * trade object, and isPending reports a held url until reset clears both.
 */
package com.welvaren.base.plugin.base.pay.third.core;

import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.pay.third.core.view.PayViewLauncher;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.JsonResponseParser;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;

import org.json.JSONObject;

/**
 * One third-pay trade: the platform takes the order of the logged-in player and answers its pay
 * page, which is held until reset.
 */
public class PayCoreFlow
{
    /**
     * Shared static state holds one trade at a time; a later accepted order replaces the earlier
     * one.
     */
    private static WelvarenTradeInfo sTradeInfo;
    private static String sPayUrl;

    /**
     * Posts the order and, once the platform takes it, shows its pay page; a refusal is toasted.
     */
    public static void startTrade(final Context context, final WelvarenTradeInfo tradeInfo)
    {
        // The current user's token and uid go into the request, so a user must be logged in before
        // this is called.
        EmailUserInfo user = SdkManager.getInstance().getUserInfo();
        HttpRequest request = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST)
                .url(ServerUrls.sThirdPayOrderUrl).sign(true).context(context)
                .param("client_id", AppInfo.getInstance().getClientId())
                .param("oauth_token", user.token)
                .param("sku", tradeInfo.sku).param("server_id", tradeInfo.serverId)
                .param("role_id", tradeInfo.roleId).param("role_level", tradeInfo.roleLevel)
                .param("callback_info", tradeInfo.callbackInfo).build();
        AppInfo.getInstance().addCommonParams(request, user.uid);
        HttpHelper.getInstance().execute(request, new HttpResponseCallback()
        {
            @Override
            public void onSuccess(HttpResponse response)
            {
                JsonResponseParser.parse(response.getBody(), new JsonResponseParser.JsonCallback()
                {
                    @Override
                    public void onSuccess(Object data)
                    {
                        // Non-object data counts as having no pay_url.
                        String url = data instanceof JSONObject ? ((JSONObject) data).optString("pay_url") : "";
                        if (Ut.isStringEmpty(url))
                        {
                            // Reuses the failure path, so the player is toasted the text no
                            // pay_url and nothing is held.
                            onFailed("no pay_url", null);
                            return;
                        }
                        // Stored before the view opens, so getPayUrl already answers for this
                        // trade when the view asks.
                        sTradeInfo = tradeInfo;
                        sPayUrl = url;
                        PayViewLauncher.show(context, tradeInfo);
                    }

                    @Override
                    public void onFailed(String resultMsg, JSONObject responseObj)
                    {
                        Ut.logBaseE("第三方支付下单失败: " + resultMsg);
                        // The server's message is shown as it is.
                        Ut.toastMsg(context, resultMsg);
                    }

                    @Override
                    public void onException(Exception e)
                    {
                        Ut.logBaseException(e);
                    }
                });
            }

            @Override
            public void onFailure(HttpError error)
            {
                // A transport failure is only logged; the player sees no toast and nothing is
                // held.
                Ut.logBaseE("第三方支付下单请求失败");
            }
        });
    }

    /**
     * The pay page of the held order when it is this trade's, else null.
     */
    public static String getPayUrl(WelvarenTradeInfo tradeInfo)
    {
        // Compared by identity, not by content, so an equal but different trade object gets null.
        return tradeInfo == sTradeInfo ? sPayUrl : null;
    }

    public static boolean isPending()
    {
        // True from an accepted order until reset, whatever trade it was.
        return sPayUrl != null;
    }

    /**
     * Drops the held order.
     */
    public static void reset()
    {
        sTradeInfo = null;
        sPayUrl = null;
    }
}
