/*
 * Lazily created singleton that fronts the login adapter's state and drives platform setup: the
 * pay channel, event names and the start event, customer service, and post-login init. Platform
 * classes are created by reflection through newInstance, which logs and returns null on any
 * failure, so each caller checks for null or ignores the result. The pay channel made in
 * initPayConfig is kept; getPayChannel and getThirdPayServerConfig see null before that call or if
 * creation failed. The two update methods copy login and app data into GoogleEntry.
 */
package com.welvaren.base.plugin.base;

import android.content.Context;

import com.welvaren.base.plugin.base.event.BaseEventLogger;
import com.welvaren.base.plugin.base.extension.customerservice.CustomerService;
import com.welvaren.base.plugin.base.init.SdkAdapterBase;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.pay.PayChannel;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

/**
 * Joins the SDK's parts: the login adapter, the pay channel, events and customer service. The
 * platform's classes are created by name.
 */
public class SdkManager {

    static final String PAY_CHANNEL_CLASS = "com.welvaren.base.plugin.base.pay.PayDispatcher";
    static final String EVENT_CONSTANTS_CLASS = "com.welvaren.plugin.base.event.PlatEventConstants";
    static final String INIT_ADAPTER_CLASS = "com.welvaren.plugin.base.init.PlatInitAdapter";

    private static SdkManager sInstance;

    private PayChannel mPayChannel;

    /**
     * synchronized, so two threads calling it for the first time at once still share one instance.
     */
    public static synchronized SdkManager getInstance() {
        if (sInstance == null) {
            sInstance = new SdkManager();
        }
        return sInstance;
    }

    public boolean isLogin() {
        return BaseLoginAdapterImpl.getInstance().isLogin();
    }

    public EmailUserInfo getUserInfo() {
        return BaseLoginAdapterImpl.getInstance().getUserInfo();
    }

    /**
     * Closes and drops the login screen; the next one is built anew (in the current language).
     */
    public void clearLoginView() {
        BaseLoginAdapterImpl.getInstance().dismiss();
    }

    /**
     * Runs the platform's init after a login; activity must be an Activity.
     */
    public void initAfterLoginFinished(Context activity) {
        // A fresh adapter is created on every call; the cast assumes the platform class extends
        // SdkAdapterBase.
        SdkAdapterBase adapter = (SdkAdapterBase) newInstance(INIT_ADAPTER_CLASS);
        if (adapter != null) {
            adapter.initAfterLoginFinished(activity);
        }
    }

    /**
     * Sets the event names of the platform, then logs the start (install or retention).
     */
    public void initEvent(Context context) {
        // The instance is discarded and only its construction matters. It runs before
        // logStartEvent, so the start is logged under the platform's names.
        newInstance(EVENT_CONSTANTS_CLASS);
        new BaseEventLogger().logStartEvent(context);
    }

    public void initPayConfig(Context context) {
        mPayChannel = (PayChannel) newInstance(PAY_CHANNEL_CLASS);
        if (mPayChannel != null) {
            mPayChannel.init(context);
        }
    }

    public PayChannel getPayChannel() {
        return mPayChannel;
    }

    public void getThirdPayServerConfig(Context context) {
        if (mPayChannel != null) {
            mPayChannel.getThirdPayServerConfig(context);
        }
    }

    public void intiCustomerService(Context context) {
        CustomerService.init(context, CustomerService.CustomerServiceType.SELF);
    }

    public void parseCustomerServiceTypeData(Context context, JSONObject data) {
        CustomerService.parseTypeData(context, data);
    }

    /**
     * Hands the logged-in player to the store entries.
     */
    public void updateUserInfoToAssistant() {
        EmailUserInfo user = getUserInfo();
        // While logged out nothing is handed over, and this method leaves the store entry
        // unchanged.
        if (isLogin()) {
            GoogleEntry.getInstance().setUid(user.uid);
            GoogleEntry.getInstance().setAccessToken(user.accessToken);
        }
    }

    /**
     * Hands the app's common request params to the store entries.
     */
    public void updateAppInfoToSDK() {
        GoogleEntry.getInstance().setCommonParams(AppInfo.getInstance().getCommonParams(""));
    }

    private static Object newInstance(String className) {
        try {
            // Needs a public no-argument constructor. A missing class, an abstract class or an
            // exception from the constructor all end in the log line and null.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Ut.logBaseE("SdkManager", "cannot create " + className + ": " + e);
            return null;
        }
    }
}
