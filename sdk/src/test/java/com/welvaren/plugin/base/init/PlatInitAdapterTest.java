/*
 * Runs PlatInitAdapter's two stages against PlatformServer: applicationInit with the Application
 * first, then init with an Activity. The server starts once for the class. setUp builds the params
 * (region 10, client c-init, key k-init) and seeds the game config and the e-mail config on the
 * server for each test. The tests check static state the adapter writes: region, credentials,
 * server URLs, guide flags, third-party login switches and the e-mail config stored through
 * ConfigHelper. Replies fetched in init arrive later, so checks on them wait with
 * TestSupport.await.
 */
package com.welvaren.plugin.base.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.event.BaseEventConstants;
import com.welvaren.base.plugin.base.init.config.GuideConfig;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginSwitch;
import com.welvaren.base.plugin.base.thirdparty.config.ThirdPartySwitch;
import com.welvaren.base.plugin.base.utils.ConfigHelper;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.third.ThirdSdkInitializer;
import com.welvaren.third.huawei.HuaWeiEntry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The game's init calls, from PlatInitAdapter down to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatInitAdapterTest {

    private final PlatInitAdapter adapter = new PlatInitAdapter();
    private final SsjjHaiWaiParams params = new SsjjHaiWaiParams();
    private Application app;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // params is an instance field and JUnit makes a new instance per test, so these adds never
        // pile up across tests.
        params.add("region", "10").add("clientId", "c-init").add("clientKey", "k-init");
        params.add("googlePublicKey", "pk");
        // The game config for c-init turns both guides off, the mock guide through NO in upper
        // case. It gives an empty Facebook app id, turns VK login on and turns Google login off.
        PlatformServer.state().gameConfigs.put("c-init", "{\"open_praise_guide\":\"no\",\"open_mock_guide\":\"NO\","
                + "\"fb_app_id\":\"\",\"open_vk_login\":\"yes\",\"open_google_login\":\"no\"}");
        // Both guides are switched on first so that init visibly turns them off.
        GuideConfig.getInstance().setOpenPraiseGuide(true);
        GuideConfig.getInstance().setOpenMockGuide(true);
        // The server offers e-mail config version 1.2 with global and mail-info bodies.
        PlatformServer.state().emailConfigVersion = "1.2";
        PlatformServer.state().emailConfigGlobal = "{\"g\":1}";
        PlatformServer.state().emailConfigMailInfo = "{\"m\":1}";
    }

    /**
     * Returns the login switch with the given platform name, failing the test with that name when
     * none matches.
     */
    private ThirdPartySwitch loginSwitch(String name) {
        for (ThirdPartySwitch item : ThirdLoginSwitch.getInstance().getSwitches()) {
            if (item.getPlatformName().equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void applicationInitSetsCredentialsConfigAndEventNames() {
        // applicationInit alone sets the region, client id and key, the domain, third-party init
        // and the install event name.
        adapter.applicationInit(app, params);
        assertEquals("10", Region.getRegion());
        assertEquals("c-init", AppInfo.getInstance().getClientId());
        assertEquals("k-init", AppInfo.getInstance().getClientKey());
        assertEquals("sdk-platform.example", WelvarenLocalConfig.sDomainName);
        assertTrue(ThirdSdkInitializer.isInitialized());
        assertEquals("own_Install", BaseEventConstants.sInstallEvent);
    }

    @Test
    public void initFetchesAndAppliesTheGameAndEmailConfig() throws Exception {
        adapter.applicationInit(app, params);
        adapter.init(activity, params);
        assertEquals("https://api.sdk-platform.example/sdk/game/config", ServerUrls.sGameConfigUrl);
        // The wait ends when the mock guide flag is off and the stored config version is 1.2,
        // showing that both the game config and the e-mail config replies are applied. The checks
        // after it then need no waiting.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !GuideConfig.getInstance().isOpenMockGuide()
                        && "1.2".equals(new ConfigHelper(app).getValue(app, "config_version"));
            }
        });
        assertFalse(GuideConfig.getInstance().isOpenPraiseGuide());
        assertTrue(loginSwitch("vk").isEnabled());
        assertFalse(loginSwitch("google").isEnabled());
        // Facebook login is off because fb_app_id is empty.
        assertFalse(loginSwitch("facebook").isEnabled());
        assertEquals("{\"m\":1}", new ConfigHelper(app).getValue(app, "config_mailinfo"));
    }

    @Test
    public void anOlderEmailConfigIsNotFetched() throws Exception {
        final ConfigHelper helper = new ConfigHelper(app);
        // A stored version of 2.0 is newer than the server's 1.2. The stored version still ends at
        // 1.2, but config_mailinfo stays empty.
        helper.putValue(app, "config_version", "2.0");
        adapter.applicationInit(app, params);
        adapter.init(activity, params);
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1.2".equals(helper.getValue(app, "config_version"));
            }
        });
        assertEquals("", helper.getValue(app, "config_mailinfo"));
    }

    @Test
    public void serverSwitchRebuildsTheUrlsForTheStores() {
        adapter.applicationInit(app, params);
        adapter.init(activity, params);
        // setSdkServer(true) moves the server URLs, including the Huawei order URL, to the
        // api-demo host, and setSdkServer(false) moves them back to api.
        adapter.setSdkServer(app, true);
        assertEquals("https://api-demo.sdk-platform.example/user/entry/login", ServerUrls.sAccountLoginUrl);
        assertEquals("https://api-demo.sdk-platform.example/pay/huawei/order", HuaWeiEntry.getInstance().getOrderUrl());
        adapter.setSdkServer(app, false);
        assertEquals("https://api.sdk-platform.example/pay/huawei/order", HuaWeiEntry.getInstance().getOrderUrl());
    }
}
