/*
 * Exercises ExitDialog's static state. requestExit fetches the exit info from PlatformServer and
 * fills exitImagePath, linkType and linkId. show builds the LogoutView dialog around the cached
 * image and reports the outcome to a WelvarenLogoutListener. ExitLinkClickListener reads the link
 * fields and starts an activity, and buildQuery turns parameters into a query string. Because
 * these fields are static, setUp calls reset() before init(), and each test writes the fields
 * directly to set up its case. setUp also logs in a user with token "tok-1" under client id "77",
 * which the web link's query carries.
 */
package com.welvaren.base.plugin.base.login.view.exit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.utils.DialogFactory;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;
import com.welvaren.utils.Ut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The exit dialog: its info and image from the platform, the dialog's buttons and its link.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    private Activity activity;
    /**
     * Records the listener's calls in order, one "logout;" or "cancel;" per call.
     */
    private final StringBuilder told = new StringBuilder();
    private final WelvarenLogoutListener listener = new WelvarenLogoutListener() {
        @Override
        public void onLogout() {
            told.append("logout;");
        }

        @Override
        public void onCancel() {
            told.append("cancel;");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Started inside the test, after Robolectric has set up the security providers: a server
        // made before them drops the handshake.
        PlatformServer.start();
        // The activity and the config, net and drawable setup are made after the server has
        // started.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenLocalConfig.init(activity);
        NetInitializer.init(activity, false);
        DrawableLoader.init(activity);
        AppInfo.getInstance().setClientId("77");
        EmailUserInfo user = new EmailUserInfo();
        user.token = "tok-1";
        BaseLoginAdapterImpl.getInstance().setUserInfo(user);
        ExitDialog.reset();
        ExitDialog.init(activity);
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes, so a test can compare the decoded
     * bitmap's width with it.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The column of the shown LogoutView: close button, image box, confirm button. */
    private ViewGroup shownColumn() {
        // Content frame, then its wrapper, then the wrapper's first child, whose second child is
        // the column; a layout change breaks this path.
        ViewGroup wrapper = (ViewGroup) ((ViewGroup) ExitDialog.dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) ((ViewGroup) wrapper.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void requestExitAfterLoginSavesTheImageUnderTheMd5OfItsUrl() throws Exception {
        ServerState state = PlatformServer.state();
        // Maps setUp's token to a uid on the server, so the request is made for a logged-in user.
        state.oauthTokens.put("tok-1", "u1");
        state.exitImage = png(64, 32);
        state.exitLinkType = "open_fb";
        state.exitLinkId = "2718";
        ExitDialog.requestExit();
        // Waits until a path is set, which happens only after the image has been saved.
        TestSupport.await(() -> !"".equals(ExitDialog.exitImagePath));

        // The file name is Ut.md5 of the image's URL appended to the cache directory, so the same
        // URL always lands in the same file.
        String path = ExitDialog.getCacheDir(activity) + Ut.md5("https://api.sdk-platform.example/sdk/exit/image");
        assertEquals(path, ExitDialog.exitImagePath);
        // The saved file holds exactly the bytes the server served.
        assertArrayEquals(state.exitImage, Files.readAllBytes(new File(path).toPath()));
        assertEquals("open_fb", ExitDialog.linkType);
        assertEquals("2718", ExitDialog.linkId);
    }

    @Test
    public void showShowsTheImageAndConfirmTellsOnLogout() throws Exception {
        // Writes the image file and sets exitImagePath directly, without calling requestExit.
        File image = new File(activity.getFilesDir(), "promo");
        FileOutputStream out = new FileOutputStream(image);
        out.write(png(64, 32));
        out.close();
        ExitDialog.exitImagePath = image.getPath();

        ExitDialog.show(activity, listener);
        assertTrue(ExitDialog.dialog.isShowing());
        ViewGroup column = shownColumn();
        // The image box's background is the decoded file, 64 pixels wide like the PNG.
        assertEquals(64, ((BitmapDrawable) column.getChildAt(1).getBackground()).getBitmap().getWidth());
        assertEquals(LanguageManager.translate("確認登出"), ((Button) column.getChildAt(2)).getText().toString());

        // Held in a local so the assertion checks the dialog that was shown, whatever
        // ExitDialog.dialog points to afterwards.
        android.app.Dialog dialog = ExitDialog.dialog;
        column.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("logout;", told.toString());
    }

    @Test
    public void closeAndBackDismissAndTellOnCancel() {
        ExitDialog.show(activity, listener);
        android.app.Dialog dialog = ExitDialog.dialog;
        // Child 0 of the column is the close button; it dismisses the dialog and calls onCancel.
        shownColumn().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("cancel;", told.toString());

        ExitDialog.show(activity, listener);
        dialog = ExitDialog.dialog;
        // The back key's DOWN alone keeps the dialog open; the UP dismisses it and adds a second
        // "cancel;".
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("cancel;cancel;", told.toString());
    }

    @Test
    public void dismissAllClosesTheShownDialog() {
        ExitDialog.show(activity, listener);
        // dismissAll also reaches the dialog shown by ExitDialog.show.
        DialogFactory.dismissAll();
        assertFalse(ExitDialog.dialog.isShowing());
    }

    @Test
    public void linkOpensTheFacebookPageOrTheStore() {
        ExitDialog.linkType = "open_fb";
        ExitDialog.linkId = "2718";
        // The listener is called with a null view, so its result depends only on the static link
        // fields; open_fb builds a Facebook page URI from linkId.
        new ExitLinkClickListener().onClick(null);
        assertEquals("fb://page/2718", shadowOf(activity).getNextStartedActivity().getDataString());

        // open_gp takes linkUrl, not linkId, as the package id in a store URI.
        ExitDialog.linkType = "open_gp";
        ExitDialog.linkUrl = "com.example.game";
        new ExitLinkClickListener().onClick(null);
        assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void webLinkOpensTheWebViewWithTheCommonQuery() throws Exception {
        ExitDialog.linkType = "open_web";
        // The URL has a space on each side; the started URL begins with the trimmed URL followed
        // by '?'.
        ExitDialog.linkUrl = " https://a.sdk-platform.example/promo ";
        new ExitLinkClickListener().onClick(null);

        // The web view is started through a proxy extra that names it, and its URL is read from
        // its private static field by reflection.
        assertEquals("welvarenWebViewActivity", shadowOf(activity).getNextStartedActivity().getStringExtra("welvaren_proxy_name"));
        Field field = WelvarenWebViewActivity.class.getDeclaredField("url");
        field.setAccessible(true);
        String url = (String) field.get(null);
        assertTrue(url, url.startsWith("https://a.sdk-platform.example/promo?") && url.contains("&os=android&"));
        // The query ends with the current user's token and the client id set in setUp.
        assertTrue(url, url.endsWith("&oauth_token=tok-1&client_id=77"));
    }

    @Test
    public void buildQueryEncodesPairsAndKeepsTheSeparatorOfASkippedOne() {
        // A null parameter set gives an empty query.
        assertEquals("", ExitDialog.buildQuery(null));
        WelvarenParameters parameters = new WelvarenParameters();
        parameters.add("a b", "x&y");
        parameters.add("b", null);
        parameters.add("c", "2");
        // Worked case: "a b" becomes "a+b" and "x&y" becomes "x%26y"; the null value of "b" is
        // skipped but its '&' stays, so "&&" appears before "c=2".
        assertEquals("a+b=x%26y&&c=2", ExitDialog.buildQuery(parameters));
    }
}
