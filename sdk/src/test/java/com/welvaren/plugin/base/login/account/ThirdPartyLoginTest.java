/*
 * Every test starts PlatformServer, rebuilds the BaseLoginAdapterImpl singleton by clearing its
 * static field, and runs the SDK's init calls against a fresh Robolectric activity. It then opens
 * the account login dialog through adapter.login and takes the AccountLoginView out of that
 * dialog. Where a provider needs an answer, the test sets it through a static field or an answer
 * method on that provider's class, fires a button or the view's click listener, and undoes the
 * setting right after. A login counts as done when the game listener has recorded exactly one code
 * 0 and the adapter's user uid matches the server account named provider:token. Failures are
 * judged by toast text, and the dialog is dismissed after every test.
 */
package com.welvaren.plugin.base.login.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.credentials.CredentialManager;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.vk.sdk.VKSdk;
import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.constant.LoginUiConstants;
import com.welvaren.base.plugin.base.login.view.exit.ExitDialog;
import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginSwitch;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.vk.VkEntry;

import net.openid.appauth.AuthorizationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Third-party logins from the account screen: each sign-in's token reaches the server stand-in's
 * token login; Apple and Twitter open their pages; the buttons follow the login switches.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /**
     * Package name the GoogleApiAvailability stub looks up. Installing it makes Play services
     * count as present, which sends Google sign-in through Credential Manager; without it the
     * sign-in starts a browser activity for result.
     */
    private static final String GMS = "com.google.android.gms";

    private BaseLoginAdapterImpl adapter;
    /**
     * Each callback appends its code and a semicolon, so awaitLogin's match on exactly "0;" means
     * one callback with code 0 and no other; a failure code or a second callback keeps it from
     * matching.
     */
    private final StringBuilder told = new StringBuilder();
    private Activity activity;
    /**
     * The game's listener handed to adapter.login; it records only codes, and the message and
     * params are dropped.
     */
    private final SsjjHaiWaiListener game = new SsjjHaiWaiListener() {
        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            told.append(code).append(';');
        }
    };

    @Before
    public void setUp() throws Exception {
        // PlatformServer.state() holds the accounts that awaitLogin compares against.
        PlatformServer.start();
        // A new adapter joins the Google and VK entries of now (GoogleEntryTest drops Google's).
        Field instance = BaseLoginAdapterImpl.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the target object is null; setting it to null makes the next
        // getInstance build a new adapter.
        instance.set(null, null);
        adapter = BaseLoginAdapterImpl.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenLocalConfig.init(activity);
        NetInitializer.init(activity, false);
        DrawableLoader.init(activity);
        AppInfo.getInstance().init(activity);
        ExitDialog.init(activity);
    }

    @After
    public void closeTheScreen() {
        // Runs after every test, passing or failing, so a login screen left open is dismissed.
        adapter.dismiss();
    }

    /**
     * Reads the newest dialog, which is the one adapter.login just showed, then the root view
     * inside its content frame and that root's first child, whose tag holds the AccountLoginView;
     * any change to that nesting breaks every test here.
     */
    private AccountLoginView open() {
        adapter.login(activity, game);
        ViewGroup host = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (AccountLoginView) ((ViewGroup) host.getChildAt(0)).getChildAt(0).getTag();
    }

    private void awaitLogin(final String account) throws Exception {
        // Waits for the single success callback, then checks that the adapter's user is the server
        // account keyed by provider and token, such as "facebook:tp-fb-1".
        TestSupport.await(() -> told.toString().equals("0;"));
        assertEquals(PlatformServer.state().accounts.get(account).uid, adapter.getUserInfo().uid);
    }

    private void installPlayServices() {
        // Only the package name is set, which is all the GoogleApiAvailability stub's lookup
        // needs.
        PackageInfo gms = new PackageInfo();
        gms.packageName = GMS;
        shadowOf(activity.getPackageManager()).installPackage(gms);
    }

    private static String pageUrl() {
        // Reads the newest dialog, expected after an Apple or Twitter click to be the login page,
        // and takes the second child of its root as the WebView whose last loaded URL the shadow
        // reports.
        ViewGroup page = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return shadowOf((WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(1)).getLastLoadedUrl();
    }

    @Test
    public void googleWithPlayServicesLogsInAndLogoutClearsTheCredentialState() throws Exception {
        installPlayServices();
        // initLogin runs after the package is installed, and the failure test calls it again after
        // removing the package, so these tests expect initLogin, not the click, to pick the
        // sign-in path.
        GoogleEntry.getInstance().initLogin(activity);
        // The CredentialManager stub answers only a request that asks for this credential's type;
        // the token tp-google-1 gives the account key google:tp-google-1.
        CredentialManager.sDeviceCredential = new GoogleIdTokenCredential("tp@example.com", "tp-google-1", "TP");
        open().googleButton.performClick();
        // Cleared once the click returns: the stub copies the device credential when the request
        // is made, so the sign-in already under way keeps it.
        CredentialManager.sDeviceCredential = null;
        awaitLogin("google:tp-google-1");
        // The stub sets the session when it hands out a credential, so a non-null session shows
        // the Credential Manager path was taken.
        assertNotNull(CredentialManager.sSession);

        GoogleEntry.getInstance().logout();
        // The stub clears the session on the executor it is given, so the test waits instead of
        // checking at once.
        TestSupport.await(() -> CredentialManager.sSession == null);
    }

    @Test
    public void googleWithoutPlayServicesLogsInThroughTheBrowserResult() throws Exception {
        GoogleEntry.getInstance().initLogin(activity);
        // Set before the click and cleared only after the result is handed back, so it is in place
        // while the browser answer is turned into a login.
        AuthorizationService.sAccountIdToken = "tp-google-web";
        open().googleButton.performClick();
        // Robolectric starts no browser; it records the started intent, and that intent's request
        // code is what onActivityResult must be given back.
        ShadowActivity.IntentForResult browser = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(browser.intent.getData().toString().startsWith("https://accounts.google.com/o/oauth2/v2/auth"));
        GoogleEntry.getInstance().onActivityResult(browser.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(activity.getPackageName() + ":/oauth2redirect?code=tp-code")));
        AuthorizationService.sAccountIdToken = null;
        awaitLogin("google:tp-google-web");
    }

    @Test
    public void googleFailuresAreToldOnBothPaths() throws Exception {
        installPlayServices();
        GoogleEntry.getInstance().initLogin(activity);
        // Play services are present but no device credential is set, so the CredentialManager stub
        // calls onError and the sign-in must end in the failure toast.
        AccountLoginView view = open();
        view.googleButton.performClick();
        TestSupport.await(() -> "google login failed".equals(ShadowToast.getTextOfLatestToast()));

        // Removing the package and running initLogin again moves the same button to the browser
        // path.
        shadowOf(activity.getPackageManager()).deletePackage(GMS);
        GoogleEntry.getInstance().initLogin(activity);
        // Clears the first toast so the next wait can't be met by the earlier text.
        ShadowToast.reset();
        view.googleButton.performClick();
        GoogleEntry.getInstance().onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_OK, new Intent().setData(Uri.parse(activity.getPackageName() + ":/oauth2redirect?error=access_denied")));
        TestSupport.await(() -> "google login failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void facebookFailureToastsAndItsTokenLogsIn() throws Exception {
        AccountLoginView view = open();
        // Each answer is set only around its own click; the failure toast carries the error text
        // as given.
        FacebookEntry.getInstance().answerLoginError("tp facebook down");
        view.facebookButton.performClick();
        FacebookEntry.getInstance().answerLoginError(null);
        TestSupport.await(() -> "tp facebook down".equals(ShadowToast.getTextOfLatestToast()));
        FacebookEntry.getInstance().answerLogin("tp-fb-1");
        // The second click reuses the same view, so the screen is expected to stay usable after a
        // failed login.
        view.facebookButton.performClick();
        FacebookEntry.getInstance().answerLogin(null);
        awaitLogin("facebook:tp-fb-1");
    }

    @Test
    public void vkLogsInThroughItsActivityResult() throws Exception {
        VKSdk.sAccountToken = "tp-vk-1";
        open().vkButton.performClick();
        // VK answers through onActivityResult, so the started activity's request code is passed
        // back with RESULT_OK and an empty intent.
        VkEntry.getInstance().onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_OK, new Intent());
        VKSdk.sAccountToken = null;
        awaitLogin("vk:tp-vk-1");
    }

    @Test
    public void huaweiLogsIn() throws Exception {
        HuaWeiEntry.getInstance().answerLogin("tp-hw-1");
        // Huawei is fired through the view's click listener with the click group and Huawei action
        // rather than by a button click.
        open().listener.onClick(LoginUiConstants.getClickGroup(), LoginUiConstants.getHuaweiLoginAction(), false, null);
        HuaWeiEntry.getInstance().answerLogin(null);
        awaitLogin("huawei:tp-hw-1");
    }

    @Test
    public void appleAndTwitterOpenTheirLoginPages() {
        AccountLoginView view = open();
        view.appleButton.performClick();
        // Only the URL prefix up to the login_type parameter is checked; what follows it is not
        // asserted.
        assertTrue(pageUrl().startsWith("https://a.sdk-platform.example/user/oauth/apple?login_type=12&"));
        // Twitter is also reached through the listener's action and opens a second page, whose URL
        // pageUrl reads from the newest dialog.
        view.listener.onClick(LoginUiConstants.getClickGroup(), LoginUiConstants.getTwitterLoginAction(), false, null);
        assertTrue(pageUrl().startsWith("https://a.sdk-platform.example/user/oauth/twitter?login_type=13&"));
    }

    @Test
    public void buttonsFollowTheManifestFlagsAndTheGameConfig() {
        ThirdLoginSwitch switches = ThirdLoginSwitch.getInstance();
        switches.init(activity);
        // Before the screen opens, Facebook and Apple get an empty value, Google "no" and VK
        // "yes"; the asserts then expect Facebook hidden but Apple shown, so an empty value does
        // not decide by itself.
        switches.setSwitch("facebook", "");
        switches.setSwitch("google", "no");
        switches.setSwitch("vk", "yes");
        switches.setSwitch("apple", "");
        AccountLoginView view = open();
        // Changed after the screen is open, yet the asserts still match the earlier values, so the
        // buttons keep the visibility they got when the view was built.
        switches.setSwitch("facebook", "localControl");
        switches.setSwitch("google", "");
        switches.setSwitch("vk", "");
        assertEquals(View.GONE, view.facebookButton.getVisibility());
        assertEquals(View.GONE, view.googleButton.getVisibility());
        assertEquals(View.VISIBLE, view.vkButton.getVisibility());
        assertEquals(View.VISIBLE, view.appleButton.getVisibility());
    }
}
