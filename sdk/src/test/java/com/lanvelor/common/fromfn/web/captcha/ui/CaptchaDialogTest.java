/*
 * Drives the captcha dialog under Robolectric, first directly through CaptchaDialog's init,
 * showCaptcha and listener, then as the captcha step of EmailVerifyHelper.requestVerify with
 * verification switched on in ConfigManager. The static helpers captchaPage, answer and solve find
 * the dialog's web view by its place next to the close button and feed answers through the page's
 * fnCaptcha JavaScript bridge, so other tests can reuse them. Each test records callbacks as text
 * in told and compares the whole string, so both the order and the number of callbacks matter. The
 * main looper is advanced by hand to reach delayed work.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.login.verify.EmailVerifyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;

/**
 * The captcha dialog on its own, and as EmailVerifyHelper's captcha step.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaDialogTest {

    /**
     * Callback log shared by both tests; each entry ends in ';' so the expected strings can be
     * compared exactly.
     */
    private final StringBuilder told = new StringBuilder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The web view of the captcha dialog on screen. */
    public static WebView captchaPage() {
        // Takes the close button's parent as the dialog's root box; with no dialog shown,
        // getLatestDialog gives null and this throws.
        ViewGroup box = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(CaptchaDialog.ID_BTN_CLOSE).getParent();
        // The web view is the first child of the box's fourth child, so reordering the dialog's
        // layout breaks this lookup.
        return (WebView) ((ViewGroup) box.getChildAt(3)).getChildAt(0);
    }

    /** Answers the captcha on screen as its page's script does. */
    public static void answer(String json) {
        ((CaptchaWebClient) shadowOf(captchaPage()).getJavascriptInterface("fnCaptcha")).onResult(json);
    }

    /** Answers the captcha on screen with the answer its page from the server stand-in holds. */
    public static void solve() throws Exception {
        // Fetches the page the web view last loaded, so the answer embedded in it can be replayed.
        byte[] page = new URL(shadowOf(captchaPage()).getLastLoadedUrl()).openStream().readAllBytes();
        // (?s) lets .* cross line breaks, and the non-greedy group keeps only the object literal
        // assigned to var a; if the page has no such assignment, replaceAll returns the whole
        // page, which is then passed on as the answer.
        answer(new String(page, "UTF-8").replaceAll("(?s).*var a=(\\{.*?\\});.*", "$1"));
    }

    private void touch(View view, int action, float x) {
        // A single-pointer event at (x, 5) stamped with the current uptime; the real time between
        // calls is what the dialog's move throttling sees.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 5, 0));
    }

    @Test
    public void loadsPageShowsLoadingTextLateThrottlesMovesAndClosesOnce() throws Exception {
        CaptchaDialog dialog = new CaptchaDialog();
        dialog.setCaptchaDialogListener(new CaptchaDialog.CaptchaDialogListener() {
            public void onTouchAction(long t, int count, int action, boolean outside, long x, long y) {
                told.append("touch ").append(t).append(',').append(count).append(',').append(action).append(',').append(x).append(';');
            }
            public void onClickClose() { told.append("close;"); }
            public void onDialogDismiss() { told.append("dismiss;"); }
            public void onCaptchaDialogSizeData(int w, int h, long x, long y) { told.append("size;"); }
        });
        // The 3000 is the delay in milliseconds before the loading text shows, as the two idle
        // steps below check.
        dialog.init(activity, "https://a.sdk-platform.example/captcha", 3000);
        dialog.showCaptcha();
        WebView page = (WebView) dialog.mLayoutContent.getChildAt(0);
        assertEquals("https://a.sdk-platform.example/captcha", shadowOf(page).getLastLoadedUrl());
        // 2900 ms is just under the 3000 ms delay, so the text must still be hidden; the next 200
        // ms reaches 3100 ms and crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.GONE, dialog.mLoadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, dialog.mLoadingView.getVisibility());
        assertEquals("努力加载中，请稍等...", dialog.mLoadingView.getText().toString());

        dialog.captchaOpen();
        touch(page, MotionEvent.ACTION_DOWN, 10);
        touch(page, MotionEvent.ACTION_MOVE, 11);
        // Without this pause the move at 12 would fall inside the throttle too; the moves at 11
        // and 13, each right after an earlier event, are dropped.
        Thread.sleep(200);
        touch(page, MotionEvent.ACTION_MOVE, 12);
        touch(page, MotionEvent.ACTION_MOVE, 13);
        touch(page, MotionEvent.ACTION_UP, 14);
        // The listener reports down, move and up as actions 1, 2 and 3, with the x passed in, and
        // a size report comes before the down and before the first move it keeps.
        assertEquals("size;touch 0,1,1,10;size;touch 0,1,2,12;touch 0,1,3,14;", told.toString());

        // Cleared so that only the close and dismiss callbacks are compared below.
        told.setLength(0);
        dialog.btnClose.performClick();
        dialog.dismiss();
        // Runs posted work so the dismiss callback has been delivered before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close;dismiss;", told.toString());
        // Dismissing the dialog also destroys its web view.
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void helperShowsCaptchaWhenVerifyIsOnAndPassesItsAnswerOnce() {
        WelvarenLocalConfig.init(activity);
        NetInitializer.init(activity, false);
        // Verification must be on, or the helper skips the captcha; the flag lives in a shared
        // singleton and is switched off again at the end.
        ConfigManager.getInstance().setVerifyEnabled(true);
        EmailVerifyHelper.getInstance().requestVerify(activity, "mia@example.com", "", new EmailVerifyHelper.EmailVerifyCallback() {
            public void onLoadErr(String msg) { told.append("err;"); }
            public void onVerifySuc(String nonce, String client, String id, String code, String scene, String token) {
                told.append(nonce).append(',').append(client).append(',').append(id).append(',').append(code)
                        .append(',').append(scene).append(',').append(token).append(';');
            }
            public void onVerifyFail(String account, String type, String json) { told.append("fail;"); }
            public void onVerifyCancel(String msg) { told.append("cancel;"); }
            public void onNoVerify(String nonce) { told.append("none;"); }
        });
        WebView page = captchaPage();
        String url = shadowOf(page).getLastLoadedUrl();
        // The captcha URL is ServerUrls.sCaptchaUrl followed by a query string.
        assertTrue(url.startsWith(ServerUrls.sCaptchaUrl + "?"));
        // Pulls the nonce query value out of the URL; if there is none, replaceAll leaves the
        // whole URL.
        String nonce = url.replaceAll(".*[?&]nonce=([^&]*).*", "$1");
        // Marks the page as loaded, after which a touch makes the dialog send the page its size
        // through onCaptchaSize.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        touch(page, MotionEvent.ACTION_DOWN, 10);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("onCaptchaSize("));

        answer("{\"ret\":0,\"captcha_id\":\"c1\",\"captcha_code\":\"424242\",\"client_id\":\"9\",\"scene_id\":\"\",\"token\":\"t1\"}");
        // A second answer must be ignored, so the log below holds exactly one success.
        answer("{\"ret\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        // The success callback passes the nonce from the URL, then client_id, captcha_id,
        // captcha_code, scene_id (empty here, hence two commas) and token.
        assertEquals(nonce + ",9,c1,424242,,t1;", told.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ConfigManager.getInstance().setVerifyEnabled(false);
    }
}
