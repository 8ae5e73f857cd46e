/*
 * Checks what the init chain writes into static fields and preferences: WelvarenLocalConfig's
 * domain and paths, which include the client id; NetInitializer's sites and ServerUrls' addresses
 * for the live and the demo server; and LanguageManager moving an old saved region into the
 * language preference. Each test runs the inits it needs itself, with WelvarenLocalConfig before
 * NetInitializer as in the chain.
 */
package com.welvaren.base.plugin.base.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.utils.Ut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The platform's settings, sites, URLs and language, as the init chain builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void localConfigTakesThePlatformDomainAndPaths() {
        // The client id is set before init and appears in the uid path, for example "/77/7".
        AppInfo.getInstance().setClientId("77");
        WelvarenLocalConfig.init(context);
        assertEquals("sdk-platform.example", WelvarenLocalConfig.sDomainName);
        assertEquals("/welvaren/bin/7/", WelvarenLocalConfig.sAccountSavedPathPrefix);
        assertTrue(WelvarenLocalConfig.sUidSavedPath.endsWith("/77/7"));
        assertEquals("google", WelvarenLocalConfig.sTranslateType);
    }

    @Test
    public void sitesAndUrlsFollowTheChosenServer() {
        WelvarenLocalConfig.init(context);
        NetInitializer.init(context, false);
        assertEquals("https://api.sdk-platform.example/", NetInitializer.sApiSite);
        assertEquals("https://api.sdk-platform.example/service/user/callback", NetInitializer.sRedirectSite);
        assertEquals("https://api.sdk-platform.example/user/entry/login", ServerUrls.sAccountLoginUrl);
        assertEquals("https://a.sdk-platform.example/user/aggreement", ServerUrls.sUserAgreementUrl);
        assertEquals("https://api.sdk-platform.example/sdk/game/config", ServerUrls.sGameConfigUrl);

        // Passing true switches the API and mobile hosts to their -demo forms, while the privacy
        // site keeps its host.
        NetInitializer.init(context, true);
        assertEquals("https://api-demo.sdk-platform.example/user/entry/login", ServerUrls.sAccountLoginUrl);
        assertEquals("https://privacy.sdk-platform.example/", NetInitializer.sProtocolSite);
        // The one-argument overload still yields the demo mobile site after the demo init.
        NetInitializer.init(context);
        assertEquals("https://a-demo.sdk-platform.example/", NetInitializer.sMobileSite);
    }

    @Test
    public void oldRussianRegionBecomesTheLanguageOnce() {
        // An old region of "ru" becomes the saved language, and the region entry is cleared.
        Ut.setStringParam(context, "_region_", "region", "ru");
        LanguageManager.init(context);
        assertEquals("ru", Ut.getStringParam(context, "welvaren_hw_lang_pref", "language", ""));
        assertEquals("", Ut.getStringParam(context, "_region_", "region", "x"));

        // An existing language preference wins: a region of "DE" leaves "en" in place and is still
        // cleared.
        Ut.setStringParam(context, "welvaren_hw_lang_pref", "language", "en");
        Ut.setStringParam(context, "_region_", "region", "DE");
        LanguageManager.init(context);
        // After load, translations come from the English table.
        LanguageManager.load();
        assertEquals("en", Ut.getStringParam(context, "welvaren_hw_lang_pref", "language", ""));
        assertEquals("", Ut.getStringParam(context, "_region_", "region", "x"));
        assertEquals("Cancel", LanguageManager.translate("取消"));
    }
}
