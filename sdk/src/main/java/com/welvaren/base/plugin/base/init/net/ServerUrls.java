/*
 * Turns the sites of NetInitializer into the full endpoint URLs, kept as static strings read by
 * the rest of the SDK. The constructor does the building, so creating an instance is what sets the
 * URLs. init creates the platform's subclass by name. Its constructor first runs this one through
 * the implicit super call and may then replace some URLs. If that class fails, a plain instance
 * gives the defaults. NetInitializer must have set the sites first, because they are read at
 * construction time.
 */
package com.welvaren.base.plugin.base.init.net;

import com.welvaren.utils.Ut;

/**
 * The URLs of the platform's endpoints, built from the sites of {@link NetInitializer}. The
 * platform's subclass, created by name, may replace some of them.
 */
public class ServerUrls {

    static final String PLATFORM_URLS_CLASS = "com.welvaren.plugin.base.init.net.WelvarenPlatUrlConfig";

    public static String sAccountLoginUrl = "";
    public static String sAccountRegisterUrl = "";
    public static String sUserAgreementUrl = "";
    public static String sUserPrivacyUrl = "";
    public static String sGameConfigUrl = "";
    public static String sEmailConfigVersionUrl = "";
    public static String sEmailConfigGlobalUrl = "";
    public static String sEmailConfigEmailUrl = "";
    public static String sExitUiUrl = "";
    public static String sAccountInfoUrl = "";
    public static String sSdkDataUrl = "";
    public static String sTranslateUrl = "";
    public static String sGetHFGameInfoUrl = "";
    public static String sSocialStatusUrl = "";
    public static String sUpdateSocialStatusUrl = "";
    public static String sGoogleOrderUrl = "";
    public static String sGooglePromoUrl = "";
    public static String sHuaweiOrderUrl = "";
    public static String sOneStoreOrderUrl = "";
    public static String sSamsungOrderUrl = "";
    public static String sApmUrl = "";
    public static String sRealNameVerifiedCheckUrl = "";
    public static String sGuestLoginUrl = "";
    public static String sTokenLoginUrl = "";
    public static String sEmailCodeUrl = "";
    public static String sCaptchaUrl = "";
    public static String sResetMailUrl = "";
    public static String sThirdPayConfigUrl = "";
    public static String sThirdPayOrderUrl = "";
    public static String sRealNameTravelletSmsCodeUrl = "";
    public static String sRealNameTravelletVerifyUrl = "";

    /**
     * The sites are read now, so a later change to NetInitializer takes effect only when another
     * instance is built.
     */
    public ServerUrls() {
        String api = NetInitializer.sApiSite;
        String mobile = NetInitializer.sMobileSite;
        // The paths are appended directly, so each site must end with its own separator. An api
        // site A gives A + "user/login".
        sAccountLoginUrl = api + "user/login";
        sAccountRegisterUrl = api + "user/register";
        sUserAgreementUrl = mobile + "user/agreement";
        // The privacy URL is the only one built from the protocol site.
        sUserPrivacyUrl = NetInitializer.sProtocolSite + "privacy";
        sGameConfigUrl = api + "sdk/game/config";
        sEmailConfigVersionUrl = mobile + "config/email/version";
        sEmailConfigGlobalUrl = mobile + "config/email/global";
        sEmailConfigEmailUrl = mobile + "config/email/mailinfo";
        sExitUiUrl = api + "sdk/exit/info";
        sAccountInfoUrl = api + "user/account/info";
        sSdkDataUrl = api + "sdk/user/data";
        sTranslateUrl = api + "sdk/translate";
        sGetHFGameInfoUrl = api + "sdk/hf/game/info";
        sSocialStatusUrl = api + "sdk/social/status";
        sUpdateSocialStatusUrl = api + "sdk/social/update";
        sGoogleOrderUrl = api + "pay/google/order";
        sGooglePromoUrl = api + "pay/google/promo";
        sHuaweiOrderUrl = api + "pay/huawei/order";
        sOneStoreOrderUrl = api + "pay/onestore/order";
        sSamsungOrderUrl = api + "pay/samsung/order";
        sRealNameVerifiedCheckUrl = api + "sdk/realname/check";
        sGuestLoginUrl = api + "user/entry/guest";
        sTokenLoginUrl = api + "user/entry/token";
        sEmailCodeUrl = api + "user/email/code";
        // The captcha page is served from the mobile site, not the api site.
        sCaptchaUrl = mobile + "captcha";
        sResetMailUrl = api + "user/email/reset";
        sThirdPayConfigUrl = api + "sdk/pay/third/config";
        sThirdPayOrderUrl = api + "sdk/pay/third/order";
        sRealNameTravelletSmsCodeUrl = api + "sdk/realname/sms";
        sRealNameTravelletVerifyUrl = api + "sdk/realname/verify";
    }

    static void init() {
        try {
            // Creating the subclass runs this class's constructor first, so its own assignments
            // override the defaults.
            Class.forName(PLATFORM_URLS_CLASS).newInstance();
        } catch (Exception e) {
            Ut.logBaseException(e);
            // The fallback builds the defaults, so a missing platform class still leaves usable
            // URLs.
            new ServerUrls();
        }
    }
}
