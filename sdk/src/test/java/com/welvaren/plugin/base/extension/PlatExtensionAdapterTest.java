/*
 * Drives PlatExtensionAdapter as a game would, under Robolectric, and checks both what it reports
 * through an SsjjHaiWaiListener and what it starts on screen. setUp starts PlatformServer and then
 * initialises config, networking, app info, drawables and languages in that order. It then signs
 * in an e-mail user whose token the server state maps to uid u8, so calls that need a signed-in
 * user can succeed. Every listener call is appended to told, and answer waits for the n-th call
 * and checks its code. Pages the adapter opens are started as intents that openedPage turns into
 * an SdkProxyActivity and digs the WebView out of.
 */
package com.welvaren.plugin.base.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.dialogs.VKShareDialogBuilder;
import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.BaseLanguageAdapter;
import com.welvaren.base.plugin.base.extension.hf.HFGameInfo;
import com.welvaren.base.plugin.base.extension.hf.webview.HFGameFunc;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.proxy.SdkProxyActivity;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.ironsource.IronsourceEntry;
import com.welvaren.third.vk.VkEntry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The extension adapter as a game calls it: VK group, Facebook page and shares, H5 games, BBS,
 * language, invoke, ads and activity results.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatExtensionAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlatExtensionAdapter adapter = new PlatExtensionAdapter();
    /**
     * Listener calls in arrival order, each as {code, msg, params}; answer reads entry count-1, so
     * counts are 1-based and keep growing through a test.
     */
    private final List<Object[]> told = new ArrayList<Object[]>();
    private final SsjjHaiWaiListener listener = (code, msg, params) -> told.add(new Object[]{code, msg, params});
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        WelvarenLocalConfig.init(app);
        NetInitializer.init(app, false);
        AppInfo.getInstance().init(app);
        AppInfo.getInstance().setClientId("c8");
        DrawableLoader.init(app);
        LanguageManager.init(app);
        LanguageManager.load();
        // Registers token-8 for u8 on the server side so requests signed by the user set below are
        // accepted; the same token later appears as oauth_token in the BBS URL.
        PlatformServer.state().oauthTokens.put("token-8", "u8");
        EmailUserInfo user = new EmailUserInfo();
        user.uid = "u8";
        user.oauthToken = "token-8";
        BaseLoginAdapterImpl.getInstance().setUserInfo(user);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waits with TestSupport.await until at least count callbacks are recorded, then asserts that
     * the count-th one has the expected code, using its message as the failure text. It returns
     * that callback's params for callers to read keys from; with count 3 it checks told.get(2).
     */
    private SsjjHaiWaiParams answer(int count, int code) throws Exception {
        TestSupport.await(() -> told.size() >= count);
        assertEquals(String.valueOf(told.get(count - 1)[1]), code, told.get(count - 1)[0]);
        return (SsjjHaiWaiParams) told.get(count - 1)[2];
    }

    /**
     * Takes the next activity the app was asked to start and builds it as SdkProxyActivity with
     * that intent. It returns the WebView in its content: either the first child itself or, when
     * that child is a wrapping layout, the layout's second child.
     */
    private WebView openedPage() {
        Activity host = Robolectric.buildActivity(SdkProxyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup content = host.findViewById(android.R.id.content);
        return content.getChildAt(0) instanceof WebView ? (WebView) content.getChildAt(0)
                : (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void vkGroupJoinTellsTheGame() throws Exception {
        // The first join is answered with a response of 1, which the adapter reports as code 0
        // plus a toast; the queued toast is only readable after the main looper runs.
        VKRequest.answerResponse(new JSONObject("{\"response\":1}"));
        adapter.joinVKGroup(activity, 42, "s1", listener);
        assertEquals(42, VKRequest.getLastExecuted().getMethodParameters().get("group_id"));
        answer(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("join success", ShadowToast.getTextOfLatestToast());
        // An API error on the second join is reported as code 2, the second callback overall.
        VKRequest.answerError(new VKError(VKError.VK_API_ERROR));
        adapter.joinVKGroup(activity, 42, "s1", listener);
        answer(2, 2);
    }

    @Test
    public void facebookPageAndShares() throws Exception {
        // Given a page id, fbLike opens the Facebook page URI built from that id rather than the
        // web link passed alongside.
        adapter.fbLike(activity, "1001", "https://fb.example/page");
        assertEquals(Uri.parse("fb://page/1001"), shadowOf(activity).getNextStartedActivity().getData());
        // Each share is answered before the call, so its listener call has already arrived and
        // told can be read without waiting.
        FacebookEntry.getInstance().answerShare(0, "posted");
        adapter.shareToFB(activity, new SsjjHaiWaiParams().add("fb_link", "https://game.example/d"), listener);
        assertEquals("facebook share successful", told.get(0)[1]);
        VKShareDialogBuilder.answerPost(7);
        adapter.shareToVK(activity, new SsjjHaiWaiParams().add("vk_link", "https://v.example"), listener);
        assertEquals("vk share successful", told.get(1)[1]);
    }

    @Test
    public void h5GamesListAndOpen() throws Exception {
        // The server keys H5 game lists by client id and uid, here c8/u8 from setUp.
        PlatformServer.state().hfGames.put("c8/u8", "[{\"hg_id\":\"g1\",\"hg_name\":\"Jump\","
                + "\"hg_link\":\"https://h5.example/jump?v=2\",\"is_horizontal\":\"1\"}]");
        adapter.getHFGameInfo(activity, listener);
        assertTrue(answer(1, 0).get("hFGameInfo").contains("\"g1\""));
        // An id that is not in the fetched list is reported as code 1.
        adapter.showHFGame(activity, new SsjjHaiWaiParams().add("hFGameId", "g9"), listener);
        answer(2, 1);

        adapter.showHFGame(activity, new SsjjHaiWaiParams().add("hFGameId", "g1").add("hFGameChapter", "3")
                .add("hFGameMode", "pvp"), listener);
        WebView page = openedPage();
        // The expected URL keeps the link's own v=2 and appends chapter 3, mode pvp and the
        // language code with &.
        String url = "https://h5.example/jump?v=2&chapter=3&mode=pvp&spec_lang=ru";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        Activity host = (Activity) page.getContext();
        // An is_horizontal value of 1 makes the host lock to sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.getRequestedOrientation());
        // Firing onPageStarted by hand yields code 101, the third callback.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        answer(3, 101);
        // The page's JavaScript bridge is registered as HFGameFunc. enterGame maps to code 105
        // with the role id, and gameExit maps to 109 with the exit JSON and also finishes the
        // host.
        HFGameFunc bridge = (HFGameFunc) shadowOf(page).getJavascriptInterface("HFGameFunc");
        bridge.callback("enterGame", "r7");
        assertEquals("r7", answer(4, 105).get("hfGameRoleId"));
        bridge.callback("gameExit", "{\"score\":5}");
        assertEquals(5, new JSONObject(answer(5, 109).get("hFGameExitInfo")).getInt("score"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void gameUrlAddsChapterModeAndLanguage() {
        // After vn is saved, buildGameUrl sends vi as spec_lang. A bare link gains ?, and a link
        // with a query gains &. A trailing & is not doubled, a null chapter is written as the text
        // null, and an empty link gives an empty URL.
        BaseLanguageAdapter.saveLanguage(app, "vn");
        assertEquals("https://h.example/g?chapter=1&mode=m&spec_lang=vi", game("https://h.example/g").buildGameUrl("1", "m"));
        assertEquals("https://h.example/g?a=1&chapter=1&mode=m&spec_lang=vi", game("https://h.example/g?a=1").buildGameUrl("1", "m"));
        assertEquals("https://h.example/g?a=1&chapter=null&mode=m&spec_lang=vi", game("https://h.example/g?a=1&").buildGameUrl(null, "m"));
        assertEquals("", game("").buildGameUrl("1", "m"));
    }

    /**
     * Builds an HFGameInfo around the given link with fixed values for the other fields.
     */
    private static HFGameInfo game(String link) {
        return new HFGameInfo("g", "n", link, "", "", "", "", "3");
    }

    @Test
    public void bbsPageCarriesTheUsersTokenAndCommonParams() {
        // openBBS keeps the link's own id and adds the user's oauth token, the client id, the
        // language and the os.
        adapter.openBBS(app, "https://bbs.example/forum?id=3", "Forum");
        Uri loaded = Uri.parse(shadowOf(openedPage()).getLastLoadedUrl());
        assertEquals("3", loaded.getQueryParameter("id"));
        assertEquals("token-8", loaded.getQueryParameter("oauth_token"));
        assertEquals("c8", loaded.getQueryParameter("client_id"));
        assertEquals("ru", loaded.getQueryParameter("spec_lang"));
        assertEquals("android", loaded.getQueryParameter("os"));
        // With no user signed in, oauth_token is still added but is empty.
        BaseLoginAdapterImpl.getInstance().setUserInfo(null);
        adapter.openBBS(app, "https://bbs.example/forum", "Forum");
        assertEquals("", Uri.parse(shadowOf(openedPage()).getLastLoadedUrl()).getQueryParameter("oauth_token"));
    }

    @Test
    public void languageInvokeAdsAndActivityResults() throws Exception {
        // selectLanguage rejects an unknown code and accepts en, which postLanguage then returns.
        assertFalse(adapter.selectLanguage("xx"));
        assertTrue(adapter.selectLanguage("en"));
        assertEquals("en", PlatExtensionAdapter.postLanguage());
        // invoke returns false for the name pay.
        assertFalse(adapter.invoke(app, "pay", null, listener));
        // The rewarded video is answered before it is shown, and the callback carries the
        // placement name passed in.
        IronsourceEntry.getInstance().answerRewardedVideo(true, true);
        adapter.showRewardedVideoAd("p1", "u8", listener);
        assertEquals("p1", answer(1, 0).get("placementName"));

        // With a VK account token set, VK login starts an activity for result. Passing its request
        // code to the adapter's onActivityResult reaches VkEntry, whose login callback here
        // records code 0 with null params.
        VKSdk.sAccountToken = "vk-8";
        VkEntry.getInstance().setLoginCallback((code, msg, params) -> told.add(new Object[]{code, msg, null}));
        VkEntry.getInstance().login(activity);
        adapter.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        answer(2, 0);
    }
}
