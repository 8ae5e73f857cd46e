/*
 * Tests ShareAndLikeManager's like and share dialogs, its direct Facebook and VK shares, its daily
 * share reward and its Facebook page fallback, against the platform server state. setUp maps
 * token-1 to uid u1 on the server, logs in a user holding that token, runs the init chain, fills
 * in the share links and VK text, initialises the manager and gives the Facebook and VK entry
 * points default answers. Dialog tests open a dialog through open(), click its buttons by id and
 * read the last listener callback with assertLast. The reward depends on the last share time, read
 * from server.shareTimes under a key made of uid, server id, role and share type, or from the
 * local time record when the server can't be reached. isRewardAvailable is also tested directly at
 * calendar-day boundaries.
 */
package com.welvaren.base.plugin.base.extension.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKShareDialogBuilder;
import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.utils.WebDialog;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.utils.Ut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The like and share dialogs, the daily share reward against the server's (or the local) share
 * times, the direct shares and the Facebook page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndLikeManagerTest {

    /**
     * The message expected when the last rewarded share already falls on today, as in the second
     * same-day share and the local-record case below.
     */
    private static final String ALREADY = "分享成功，但今天已領取獎勵，請明天再來";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each listener callback is stored as {state, msg, params} in the order it arrives.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();
    private Activity activity;
    private ServerState server;

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        server = PlatformServer.state();
        // With this token the server resolves the logged-in user to u1, which is the uid in the
        // shareKey used by the reward test.
        server.oauthTokens.put("token-1", "u1");
        EmailUserInfo user = new EmailUserInfo();
        user.oauthToken = "token-1";
        BaseLoginAdapterImpl.getInstance().setUserInfo(user);
        AppInfo.getInstance().init(app);
        WelvarenLocalConfig.init(app);
        NetInitializer.init(app, false);
        // Each share path reads these configured links and this text, which the tests then find in
        // the last share.
        WelvarenLocalConfig.sFbShareLink = "https://game.example/fb";
        WelvarenLocalConfig.sVkShareLink = "https://game.example/vk";
        WelvarenLocalConfig.sVkShareText = "Play with me";
        // init runs after the config is set so the manager starts from these values.
        ShareAndLikeManager.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Default answers for the Facebook share and the VK post, used unless a test sets an
        // error.
        FacebookEntry.getInstance().answerShare(0, "posted");
        VKShareDialogBuilder.answerPost(7);
    }

    /**
     * Type 0 opens the like dialog and type 1 the share dialog, both with server id "s1". The
     * dialog may appear after the call returns, so the helper polls until a ShareDialog is
     * showing.
     */
    private ShareDialog open(int type, SsjjHaiWaiParams params, String roleId) throws Exception {
        ShareAndLikeManager.openShareDialog(activity, params, type, roleId, "s1",
                (state, msg, p) -> results.add(new Object[]{state, msg, p}));
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Compares the callback state, the translated message, and the type_shared and msg params of
     * the most recent callback.
     */
    private void assertLast(int state, String msg, String type, String msgParam) {
        Object[] last = results.get(results.size() - 1);
        assertEquals(state, last[0]);
        assertEquals(LanguageManager.translate(msg), last[1]);
        assertEquals(type, ((SsjjHaiWaiParams) last[2]).get("type_shared"));
        assertEquals(msgParam, ((SsjjHaiWaiParams) last[2]).get("msg"));
    }

    @Test
    public void likeAndShareDialogsOpenWithTheConfig() throws Exception {
        SsjjHaiWaiParams params = new SsjjHaiWaiParams().add("fb_page_id", "2002").add("vk_link", "https://v.example");
        ShareDialog like = open(0, params, "r-dialogs");
        assertEquals(View.GONE, like.findViewById(ShareDialog.ID_VK_SHARE).getVisibility());
        like.findViewById(ShareDialog.ID_LIKE).performClick();
        // Clicking like starts the page intent and also closes the dialog.
        assertEquals(Uri.parse("fb://page/2002"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(like.isShowing());

        // The same params, given to the share dialog, hide the like and Facebook share buttons and
        // show only the VK one.
        ShareDialog share = open(1, params, "r-dialogs");
        assertEquals(View.GONE, share.findViewById(ShareDialog.ID_LIKE).getVisibility());
        assertEquals(View.GONE, share.findViewById(ShareDialog.ID_FB_SHARE).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(ShareDialog.ID_VK_SHARE).getVisibility());
        ShareAndLikeManager.dismissShareDialog();
        // Neither the like click nor dismissShareDialog calls the listener.
        assertTrue(results.isEmpty());
    }

    @Test
    public void facebookShareIsRewardedOncePerDay() throws Exception {
        final String key = ServerState.shareKey("u1", "s1", "r-fb", "fb_shared");
        // A share time two days old (seconds, for example now minus 172800) lies on an earlier
        // calendar day, so the first share earns the reward with state 0 and an empty msg.
        final long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 86400;
        server.shareTimes.put(key, twoDaysAgo);
        ShareDialog dialog = open(1, null, "r-fb");
        dialog.findViewById(ShareDialog.ID_FB_SHARE).performClick();
        assertLast(0, "分享成功...", "fb_shared", "");
        assertEquals("https://game.example/fb", FacebookEntry.getInstance().getLastShare().link);
        assertFalse(dialog.isShowing());
        // The server's record is written off the test thread, so the test locks the state and
        // waits until the stored time has moved past twoDaysAgo.
        TestSupport.await(() -> {
            synchronized (server) {
                return server.shareTimes.get(key) > twoDaysAgo;
            }
        });

        // A second Facebook share on the same day finds today's time and reports state 1 with msg
        // "1".
        open(1, null, "r-fb").findViewById(ShareDialog.ID_FB_SHARE).performClick();
        assertLast(1, ALREADY, "fb_shared", "1");
    }

    @Test
    public void failedShareReportsMsgZero() throws Exception {
        // A VK error makes the share fail with state 1 and msg "0", and the dialog still closes.
        VKShareDialogBuilder.answerError(new VKError(-101));
        ShareDialog dialog = open(1, null, "r-vk");
        dialog.findViewById(ShareDialog.ID_VK_SHARE).performClick();
        // The VK dialog shows the configured share text.
        assertEquals("Play with me", VKShareDialogBuilder.getLastShown().getText());
        assertLast(1, "Vk分享失敗", "vk_shared", "0");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unreachableServerFallsBackToTheLocalRecord() throws Exception {
        // Port 1 makes the status request fail, so the manager falls back to the record saved in
        // "time_record_third_share".
        ServerUrls.sSocialStatusUrl = "https://" + System.getProperty("welvaren.server.address") + ":1/sdk/social/status";
        // Local key layout: type + package name + "_s1_" + role. Storing the current time makes
        // the reward already claimed today.
        Ut.setStringParam(app, "time_record_third_share", "fb_shared" + app.getPackageName() + "_s1_r-local",
                String.valueOf(System.currentTimeMillis() / 1000));
        open(1, null, "r-local").findViewById(ShareDialog.ID_FB_SHARE).performClick();
        assertLast(1, ALREADY, "fb_shared", "1");
    }

    @Test
    public void directSharesReportTheirOutcome() {
        // The fb_link param takes the place of the configured link, and the direct shares report
        // untranslated English messages with state 0 for success and 1 for failure.
        ShareAndLikeManager.shareToFacebook(activity, new SsjjHaiWaiParams().add("fb_link", "https://game.example/d"),
                (state, msg, p) -> results.add(new Object[]{state, msg, p}));
        assertEquals("https://game.example/d", FacebookEntry.getInstance().getLastShare().link);
        VKShareDialogBuilder.answerError(new VKError(-102));
        ShareAndLikeManager.shareToVk(activity, null, (state, msg, p) -> results.add(new Object[]{state, msg, p}));
        assertEquals("facebook share successful", results.get(0)[1]);
        assertEquals(0, results.get(0)[0]);
        assertEquals("vk share failed", results.get(1)[1]);
        assertEquals(1, results.get(1)[0]);
    }

    @Test
    public void rewardNeedsAnotherCalendarDay() {
        // Start is 00:00:05 local time. Ten seconds earlier is the previous day, and 0 has never
        // been shared, so both are available, as is a year later. Twenty hours later is the same
        // day, and a current time before the record is unavailable, as is a record of -1.
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 10, 0, 0, 5);
        long start = day.getTimeInMillis() / 1000;
        assertTrue(ShareAndLikeManager.isRewardAvailable(start, start - 10));
        assertTrue(ShareAndLikeManager.isRewardAvailable(start, 0));
        assertTrue(ShareAndLikeManager.isRewardAvailable(start + 365 * 86400, start));
        assertFalse(ShareAndLikeManager.isRewardAvailable(start + 20 * 3600, start));
        assertFalse(ShareAndLikeManager.isRewardAvailable(start - 10, start));
        assertFalse(ShareAndLikeManager.isRewardAvailable(start, -1));
    }

    @Test
    public void facebookPageFallsBackToTheWebDialog() {
        shadowOf(app).checkActivities(true);
        ShareAndLikeManager.openFacebookPage(activity, "1001", "https://fb.example/page");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog && dialog.isShowing());
        List<View> views = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), views);
        String loaded = null;
        boolean titled = false;
        // Keeps the URL of the last WebView in the tree and checks that some TextView shows the
        // translated title.
        for (View view : views) {
            loaded = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : loaded;
            titled |= view instanceof TextView
                    && LanguageManager.translate("Facebook點讚").equals(((TextView) view).getText().toString());
        }
        assertEquals("https://fb.example/page", loaded);
        assertTrue(titled);
    }

    /**
     * Depth-first pre-order walk that adds each view before its children.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
