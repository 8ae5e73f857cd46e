package com.welvaren.base.plugin.base;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;

/**
 * Joins the SDK's parts: the login adapter, the pay channel, events and customer service.
 */
public class SdkManager {

    private static SdkManager sInstance;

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
}
