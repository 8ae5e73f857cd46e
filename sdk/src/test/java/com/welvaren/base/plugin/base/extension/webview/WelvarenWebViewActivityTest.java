/*
 * Tests WelvarenWebViewActivity as a game opens it. openWithListener is called with the
 * application, and the started intent is then run in SdkProxyActivity. openPage records each
 * listener callback's code and params and keeps the root layout, whose child 0 is the title bar
 * and child 1 the WebView. Tests then call the WebView's client and chrome client directly:
 * shouldOverride sends a main-frame GET request for a URL, and chooseFile collects what the file
 * chooser delivers. Code 101 means the page closed, and 102 means the page sent back a callback
 * payload.
 */
package com.welvaren.base.plugin.base.extension.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.proxy.SdkProxyActivity;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opens the SDK web view as a game does and drives it through its WebView clients.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelvarenWebViewActivityTest {

    private static final String URL = "https://a.sdk-platform.example/help";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    /**
     * Parallel lists: index i holds the code and params of the i-th callback.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private final List<SsjjHaiWaiParams> params = new ArrayList<SsjjHaiWaiParams>();
    private Activity host;
    private ViewGroup root;
    private WebView web;

    @Before
    public void openPage() {
        app = RuntimeEnvironment.getApplication();
        DrawableLoader.init(app);
        WelvarenWebViewActivity.openWithListener(app, URL, "Help", new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams p) {
                codes.add(code);
                params.add(p);
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        host = Robolectric.buildActivity(SdkProxyActivity.class, started).setup().get();
        // The activity's layout root is the first child of the content frame.
        root = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        web = (WebView) root.getChildAt(1);
    }

    @Test
    public void showsPageUnderTitleAndCloseButtonCloses() {
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        assertEquals("Help", ((TextView) bar.getChildAt(1)).getText().toString());
        // The close button has view id 5. Its current drawable must wrap the same bitmap object
        // the loader returns for the close image.
        ImageView close = (ImageView) bar.findViewById(5);
        assertSame(((BitmapDrawable) DrawableLoader.getDrawable("base_webview_btn_close.png")).getBitmap(),
                ((BitmapDrawable) close.getDrawable().getCurrent()).getBitmap());

        close.performClick();
        assertTrue(host.isFinishing());
        // Closing finishes the host and reports 101 to the listener.
        assertEquals(101, (int) codes.get(0));
    }

    @Test
    public void pageLinksCallBackAndClose() {
        String b64 = Base64.encodeToString("{\"ok\":1}".getBytes(), Base64.NO_WRAP);
        assertTrue(shouldOverride(web, "welvaren://callback_" + b64));
        assertEquals(102, (int) codes.get(0));
        assertEquals(URL, params.get(0).get("hw_param_source_url"));
        assertEquals("{\"ok\":1}", params.get(0).get("hw_param_webview_callback"));
        // An ordinary https link is left for the WebView to load.
        assertFalse(shouldOverride(web, "https://a.sdk-platform.example/next"));

        assertTrue(shouldOverride(web, "welvaren://close"));
        assertTrue(host.isFinishing());
        assertEquals(101, (int) codes.get(1));
    }

    @Test
    public void marketLinkInPopupOpensStore() {
        // Asking for a new window adds a popup WebView, which then becomes the first child of the
        // content frame.
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, Message.obtain());
        WebView popup = (WebView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);

        // A market: link inside the popup is consumed and opened as a store intent with the same
        // data.
        assertTrue(shouldOverride(popup, "market://details?id=com.example.game"));
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", store.getDataString());
    }

    @Test
    public void chooserSendsScaledDownCopyWithoutAskingForStorage() throws Exception {
        // At the default SDK level the chooser starts ACTION_PICK at once without requesting a
        // storage permission.
        List<Uri[]> picked = chooseFile();
        assertNull(shadowOf(host).getLastRequestedPermission());
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 3000x1500 image is scaled so its long side is 2048; the 2:1 ratio keeps the short
            // side at 1024. The scaled copy is written to the media store.
            Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric gives the first insert into the store id 1.
        Uri copy = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(copy, saved);
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The page receives the media-store copy, not the original file.
        assertEquals(copy, picked.get(0)[0]);
        Bitmap sent = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertEquals(2048, sent.getWidth());
        assertEquals(1024, sent.getHeight());
        // Closing the page deletes the copy it inserted.
        shouldOverride(web, "welvaren://close");
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().contains(copy));
    }

    @Test
    public void beforeAndroid10ChooserAsksStorageAndADenialAnswersPageWithNothing() {
        int sdk = Build.VERSION.SDK_INT;
        // Forces API 28 to take the pre-Android-10 path; the finally block restores the real level
        // so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            List<Uri[]> picked = chooseFile();
            assertEquals(WRITE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
            // Request code 600 is the chooser's storage request. A denial must answer the page
            // exactly once, with null.
            host.onRequestPermissionsResult(600, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(1, picked.size());
            assertNull(picked.get(0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Opens the chooser with null FileChooserParams and returns the list each delivered value is
     * added to.
     */
    private List<Uri[]> chooseFile() {
        final List<Uri[]> picked = new ArrayList<Uri[]>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked.add(value);
            }
        }, null);
        return picked;
    }

    /**
     * Builds a minimal request for the URL: main frame, no redirect, user gesture, GET and no
     * headers.
     */
    private static boolean shouldOverride(WebView view, final String url) {
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }
}
