/*
 * Tests the real-name check that runs after a login, with Robolectric and the platform server. The
 * first test drives RealNameManager through verify() with a series of configs, saved languages and
 * user flags, and checks the exact sequence of analytics events those decisions log. The second
 * lets the server hand a config to a temp login, closes the first web page the check opens,
 * inspects the reopened page's URL, posts the page's token to the verify action and waits for the
 * success event. setUp starts the server and runs the init chain before every test, and tearDown
 * resets the server config and the login adapter.
 */
package com.welvaren.base.plugin.base.extension.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.BaseLanguageAdapter;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.view.exit.ExitDialog;
import com.welvaren.base.plugin.base.proxy.SdkProxyActivity;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.model.HttpRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The real-name check after login: the decision, and the partner's web page against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameManagerTest {

    /**
     * Base of the check_link and open_link templates, and of the verify action the page's form
     * posts to.
     */
    private static final String API = "https://api.sdk-platform.example/realname/funtap/";
    private Activity activity;
    private List<String> events;

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenLocalConfig.init(activity);
        NetInitializer.init(activity, false);
        AppInfo.getInstance().init(activity);
        ExitDialog.init(activity);
        // Every logged event lands in this list, so clearing it makes the assertions see only what
        // the current test caused.
        events = FirebaseAnalytics.getInstance(activity).getEvents();
        events.clear();
    }

    @After
    public void tearDown() {
        // Only the web-page test sets a real-name config on the shared server state, and resetting
        // it here stops it reaching a later test's login.
        PlatformServer.state().realNameConfig = "";
        // Closes any login UI a test left open, so the next test starts with no dialog showing.
        BaseLoginAdapterImpl.getInstance().dismiss();
    }

    /**
     * Sets a user with the given new-user flag and rnsStatus, loads the config and runs the check
     * at once on the activity; the events of each call are appended to events in call order.
     */
    private void verify(String config, String newUser, String rnsStatus) throws Exception {
        EmailUserInfo user = new EmailUserInfo();
        user.newUserFlag = newUser;
        user.rnsStatus = rnsStatus;
        BaseLoginAdapterImpl.getInstance().setUserInfo(user);
        // A null config string is passed to loadConfig as a null JSONObject; the first call in the
        // decision test relies on this.
        RealNameManager.getInstance().loadConfig(config == null ? null : new JSONObject(config));
        RealNameManager.getInstance().startVerify(activity);
    }

    @Test
    public void decidesFromScopeLocationLanguageAndUser() throws Exception {
        String byLocation = "{\"scope\":\"location\",\"location\":\"th\",\"channel\":\"travellet\"}";
        // Expected events per call below: the first three calls log only rn_disable; the two calls
        // with an old verified user log rn_enable, rn_old_user_required and
        // rn_old_user_tl_verify_succ; the final "newly" scope with an old user logs rn_enable and
        // rn_old_user_exempted.
        verify(null, "1", "");
        verify("{\"scope\":\"no\",\"channel\":\"travellet\"}", "1", "");
        verify(byLocation, "1", "");
        BaseLanguageAdapter.saveLanguage(activity, "vn");
        verify(byLocation, "0", "yes");
        BaseLanguageAdapter.saveLanguage(activity, "en");
        verify(byLocation.replace("th", "vn"), "0", "yes");
        verify("{\"scope\":\"newly\",\"channel\":\"travellet\"}", "0", "no");

        assertEquals(Arrays.asList("rn_disable", "rn_disable", "rn_disable",
                "rn_enable", "rn_old_user_required", "rn_old_user_tl_verify_succ",
                "rn_enable", "rn_old_user_required", "rn_old_user_tl_verify_succ",
                "rn_enable", "rn_old_user_exempted"), events);
        // None of the six decisions may open a dialog or start an activity, including the enabled
        // ones, because the user is already verified or exempted.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webPageRechecksWhenClosedAndReopensUntilVerified() throws Exception {
        // Scope "all" enables the check for everyone, and the {user_id} and {os} placeholders are
        // filled in by the manager, as checked further down.
        PlatformServer.state().realNameConfig = "{\"scope\":\"all\",\"channel\":\"funtap\",\"check_link\":\""
                + API + "status?user_id={user_id}\",\"open_link\":\"" + API + "page?user_id={user_id}&os={os}\"}";
        // The login fetches this config, and the check then starts SdkProxyActivity with the
        // partner page, which awaitPage picks up.
        BaseLoginAdapterImpl.getInstance().tempLogin(activity);
        // Destroying the first page closes it without a verification, so the check must run again
        // and start a second page.
        awaitPage().destroy();
        ActivityController<SdkProxyActivity> page = awaitPage();
        // The page's WebView is the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // user_id must be the logged-in uid and os must be "android", for example "12345/android".
        assertEquals(BaseLoginAdapterImpl.getInstance().getUserInfo().uid + "/android",
                url.getQueryParameter("user_id") + "/" + url.getQueryParameter("os"));

        // The page's form posts the player's token to the partner's verify action.
        HttpHelper.getInstance().send(new HttpRequest.RequestBuilder().method(HttpRequest.Method.POST)
                .url(API + "verify").addParam("token", url.getQueryParameter("token")).build());
        // Closing the page after the post makes the manager run the check again, and this time the
        // server reports success.
        page.destroy();
        TestSupport.await(() -> events.contains("rn_verify_succ_after_submit"));
        // The failed check after the earlier close must also have been logged.
        assertTrue(events.contains("rn_ft_verify_failed_after_submit"));
        // After a successful check no further page may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Polls until the activity has started the next intent, then creates and sets up the proxy
     * activity from it. The single-element array lets the lambda hand the intent back.
     */
    private ActivityController<SdkProxyActivity> awaitPage() throws Exception {
        Intent[] started = new Intent[1];
        TestSupport.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(SdkProxyActivity.class, started[0]).setup();
    }
}
