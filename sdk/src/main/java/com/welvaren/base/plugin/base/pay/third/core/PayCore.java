/*
 * Holds this client's third-pay switches as a singleton. init posts a signed request with the
 * client id and common params, and the parsed answer overwrites the fields. Until the asynchronous
 * answer arrives, the getters return the defaults: official pay on and everything else off.
 * release drops the singleton, so the next getInstance starts again from the defaults.
 */
package com.welvaren.base.plugin.base.pay.third.core;

import android.content.Context;

import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.JsonResponseParser;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;

import org.json.JSONObject;

/**
 * The third-pay switches of this client, as the platform's third-pay config answers them. Until
 * it answers, only official pay is on.
 */
public class PayCore
{
    private static PayCore sInstance;

    /**
     * Set to true by any successful parse, even when the data is not an object.
     */
    private boolean supported = false;
    private boolean payEnabled = false;
    /**
     * On unless official_pay is exactly 0; a missing key gives an empty string and keeps it on.
     */
    private boolean officialPayEnabled = true;
    private boolean testMode = false;
    private int payLevel = -1;

    public static synchronized PayCore getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new PayCore();
        }
        return sInstance;
    }

    /**
     * Asks the platform for the switches of this client id.
     */
    public void init(Context context)
    {
        HttpRequest request = new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST)
                .url(ServerUrls.sThirdPayConfigUrl).sign(true).context(context)
                .param("client_id", AppInfo.getInstance().getClientId()).build();
        AppInfo.getInstance().addCommonParams(request, "");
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
                        // Non-object data is read as an empty object: supported becomes true,
                        // third pay and test mode turn off, official pay turns on, and the level
                        // becomes -1.
                        JSONObject config = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
                        supported = true;
                        // Only the string 1 switches these on; a numeric 1 also counts, because
                        // optString converts it to text.
                        payEnabled = "1".equals(config.optString("third_pay"));
                        officialPayEnabled = !"0".equals(config.optString("official_pay"));
                        testMode = "1".equals(config.optString("test_mode"));
                        // A missing or non-numeric pay_level gives -1.
                        payLevel = config.optInt("pay_level", -1);
                        Ut.logBaseI("第三方支付配置: " + config);
                    }

                    @Override
                    public void onFailed(String resultMsg, JSONObject responseObj)
                    {
                        Ut.logBaseE("第三方支付配置失败: " + resultMsg);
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
                // Failures only log, so the previous values stay.
                Ut.logBaseE("第三方支付配置请求失败");
            }
        });
    }

    /**
     * Whether the platform has a third-pay config for this client.
     */
    public boolean isPaySupported()
    {
        return supported;
    }

    /**
     * The manifest's channel (com.welvaren.channel) as a number; 0 when it is not one.
     */
    public int getChannelId()
    {
        try
        {
            // A null or non-numeric channel both throw NumberFormatException, and both give 0.
            return Integer.parseInt(AppInfo.getInstance().getChannelId());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public boolean isTestMode()
    {
        return testMode;
    }

    /**
     * The platform SDK version's digits, e.g. 4150 for "4.1.5.0"; 0 when unknown.
     */
    public int getSdkVersion()
    {
        // Every non-digit is removed; for example, 4.1.5-b2 gives 4152.
        String digits = Version.getPlatSdkVersion().replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public boolean isPayEnabled()
    {
        return payEnabled;
    }

    public boolean isOfficialPayEnabled()
    {
        return officialPayEnabled;
    }

    /**
     * -1 = none.
     */
    public int getPayLevel()
    {
        return payLevel;
    }

    /**
     * Whether an order's pay page is still held (PayCoreFlow) and can be shown again.
     */
    public boolean isRecoveryPending()
    {
        return PayCoreFlow.isPending();
    }

    /**
     * Back to the switches before any config.
     */
    public void release()
    {
        // The callback of an init still in flight writes to the dropped instance, not to the new
        // one.
        sInstance = null;
    }
}
