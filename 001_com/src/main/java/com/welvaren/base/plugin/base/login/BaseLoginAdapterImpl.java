package com.welvaren.base.plugin.base.login;

import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.utils.Ut;

/**
 * The SDK's login: the current player and the login screens. getInstance() is the platform's
 * subclass, created by name.
 */
public class BaseLoginAdapterImpl {

    static final String PLATFORM_LOGIN_CLASS = "com.welvaren.plugin.base.login.PlatLoginAdapter";

    private static BaseLoginAdapterImpl sInstance;

    private EmailUserInfo mUserInfo;

    public static synchronized BaseLoginAdapterImpl getInstance() {
        if (sInstance == null) {
            try {
                sInstance = (BaseLoginAdapterImpl) Class.forName(PLATFORM_LOGIN_CLASS).newInstance();
            } catch (Exception e) {
                Ut.logBaseException(e);
                sInstance = new BaseLoginAdapterImpl();
            }
        }
        return sInstance;
    }

    /**
     * The logged-in player; null before login.
     */
    public EmailUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(EmailUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public boolean isLogin() {
        return mUserInfo != null;
    }
}
