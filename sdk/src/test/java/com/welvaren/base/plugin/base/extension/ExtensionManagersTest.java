/*
 * Checks LanguageManager, DataManager, TranslationManager and InvokeHandler against the local
 * PlatformServer, whose ServerState each test fills with accounts, tokens, data or translations
 * before the call. setUp starts the server and sets up config, network, app info, images and the
 * language table in that order before every test. Asynchronous answers land in told as {code,
 * message, params} triples, and answer waits for the n-th one and checks its code.
 */
package com.welvaren.base.plugin.base.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.data.DataManager;
import com.welvaren.base.plugin.base.extension.invoke.InvokeHandler;
import com.welvaren.base.plugin.base.extension.translate.TranslationManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The managers behind the extension adapter's language, data, translation and invoke calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionManagersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> told = new ArrayList<Object[]>();
    /**
     * Records every answer in arrival order as {code, message, params}.
     */
    private final SsjjHaiWaiListener listener = (code, msg, params) -> told.add(new Object[]{code, msg, params});
    /**
     * The server state is shared, so entries added by one test remain visible to later ones.
     */
    private final ServerState server = PlatformServer.state();

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        WelvarenLocalConfig.init(app);
        NetInitializer.init(app, false);
        AppInfo.getInstance().init(app);
        DrawableLoader.init(app);
        LanguageManager.init(app);
        // Loads the language table, which starts out as Russian here, as the first test shows.
        LanguageManager.load();
    }

    private SsjjHaiWaiParams answer(int count, int code) throws Exception {
        // The count is 1-based and cumulative over the whole test, so the second answer in a test
        // is read with 2; re-reading an earlier count returns at once.
        TestSupport.await(() -> told.size() >= count);
        // The answer's message serves as the failure text when the code differs.
        assertEquals(String.valueOf(told.get(count - 1)[1]), code, told.get(count - 1)[0]);
        return (SsjjHaiWaiParams) told.get(count - 1)[2];
    }

    /**
     * selectLanguage's steps for a supported language; postLanguage is getCurrentLanguage.
     */
    @Test
    public void aSupportedLanguageSwitchesTheTableAndDropsTheOldScreens() throws Exception {
        Bitmap image = ((BitmapDrawable) DrawableLoader.load("vk.png")).getBitmap();
        SdkManager.getInstance().clearLoginView(); // a screen another test left open
        // Opens the login screen so the test can show that it is gone after the language switch.
        BaseLoginAdapterImpl.getInstance().login(Robolectric.buildActivity(Activity.class).setup().get(), listener);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());

        // An unsupported code returns false and leaves the current language and table unchanged.
        assertFalse(LanguageManager.changeLanguage("xx"));
        assertEquals("ru", LanguageManager.getCurrentLanguage());
        assertEquals("Отмена", LanguageManager.translate("取消"));
        assertTrue(LanguageManager.changeLanguage("en"));
        SdkManager.getInstance().clearLoginView();
        // These two calls drop the old login screen and the cached images; the last two assertions
        // check both effects.
        DrawableLoader.clearCache();
        assertEquals("en", LanguageManager.getCurrentLanguage());
        assertEquals("Cancel", LanguageManager.translate("取消"));
        // A key missing from the table comes back unchanged.
        assertEquals("無此鍵", LanguageManager.translate("無此鍵"));
        assertFalse(login.isShowing());
        // A different Bitmap shows the image was decoded again after the cache was cleared.
        assertNotSame(image, ((BitmapDrawable) DrawableLoader.load("vk.png")).getBitmap());
    }

    @Test
    public void dataOfTheLoggedInPlayer() throws Exception {
        ServerState.Account account = new ServerState.Account();
        account.uid = "700001";
        account.userName = "dana";
        // The server finds the account by user name, maps the oauth token to its uid, and keys SDK
        // data as uid/server_id/role_id.
        server.accounts.put("dana", account);
        server.oauthTokens.put("token-dana", "700001");
        server.sdkData.put("700001/s1/r1", "{\"vip\":\"3\"}");
        EmailUserInfo user = new EmailUserInfo();
        user.uid = "700001";
        user.oauthToken = "token-dana";
        // Only uid and oauth token are set, which is enough for both data calls.
        BaseLoginAdapterImpl.getInstance().setUserInfo(user);

        DataManager.getInstance().fetchWelvarenData(app, listener);
        assertEquals("dana", answer(1, 0).get("user_name"));
        assertEquals("account", answer(1, 0).get("type"));
        // server_id s1 and role_id r1 together with the logged-in uid form the key 700001/s1/r1
        // stored above.
        DataManager.getInstance().fetchSdkData(app, new SsjjHaiWaiParams().add("server_id", "s1").add("role_id", "r1"), listener);
        assertEquals("3", answer(2, 0).get("vip"));
        BaseLoginAdapterImpl.getInstance().setUserInfo(null);
        DataManager.getInstance().fetchWelvarenData(app, listener);
        // With no user logged in, fetchWelvarenData answers with code 1.
        answer(3, 1);
    }

    @Test
    public void translationsComeFromThePlatformsWordTable() throws Exception {
        // Translations are keyed as target language, a colon, then the word.
        server.translations.put("ru:hello", "привет");
        server.translations.put("ru:world", "мир");
        TranslationManager.getInstance().translateContent(app, "hello big world", "en", "ru", listener);
        // A word without an entry, such as big, passes through unchanged, and word order and
        // spaces are kept.
        assertEquals("привет big мир", answer(1, 0).get("content"));
        TranslationManager.getInstance().translateBatch(app, "[\"hello\",\"world hello\"]", listener);
        // translateBatch takes a JSON array string and answers with a JSON array string in the
        // same order, translating each word of each element.
        assertEquals("[\"привет\",\"мир привет\"]", answer(2, 0).get("content"));
        WelvarenLocalConfig.sTranslateType = "";
        TranslationManager.getInstance().translateContent(app, "hello", listener);
        // With the config's translate type emptied, the call answers with code 1.
        answer(3, 1);
    }

    @Test
    public void invokeRunsTheMethodsItKnows() throws Exception {
        // An unknown method name returns false and never calls the listener, so told later holds
        // only the verify answer.
        assertFalse(InvokeHandler.invoke(app, "pay", null, listener));
        assertTrue(InvokeHandler.invoke(app, "verify", new SsjjHaiWaiParams().add("account", "dana@mail.example"), listener));
        assertFalse(answer(1, 0).get("nonce").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The verify path ends in the helper's no-verify branch, which shows this toast without
        // sending the listener a second answer.
        assertEquals("onNoVerify", ShadowToast.getTextOfLatestToast());
        assertEquals(1, told.size());
    }
}
