/*
 * Exercises ImagePicker and CustomerService as the extension adapter calls them. Picks start an
 * activity for result on the test Activity; the private answer helper acts as the camera or crop
 * app by registering image bytes for the intent's EXTRA_OUTPUT URI, then hands the result back
 * through picker.onActivityResult with the same request code. Answers go to listener as {state,
 * message, params}, with state 0 on success. The head-image test sets up the local PlatformServer,
 * config and network itself, and the customer-service test reads the page that SdkProxyActivity
 * loads.
 */
package com.welvaren.base.plugin.base.extension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.extension.customerservice.CustomerService;
import com.welvaren.base.plugin.base.extension.image.ImagePicker;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.proxy.SdkProxyActivity;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Images (camera, gallery, crop, head image upload and view) and the customer-service page, as
 * the extension adapter calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageAndServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A singleton, so its state carries over between tests.
     */
    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<Object[]> results = new ArrayList<Object[]>();
    /**
     * Keeps every answer in order as {state, message, params}.
     */
    private final SsjjHaiWaiListener listener = (state, msg, p) -> results.add(new Object[]{state, msg, p});

    @Test
    public void picksComeBackThroughTheActivityResult() throws Exception {
        // Only a path at first; the picker writes the camera's output into it.
        File photo = file("camera.jpg");
        picker.pickFromCamera(activity, photo.getPath(), null, listener);
        // The camera answers with an 8x8 PNG, which the picker copies byte for byte into photo.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(png(8, 8), Activity.RESULT_OK).getAction());
        assertLast(0, "path", photo.getPath());
        assertArrayEquals(png(8, 8), Files.readAllBytes(photo.toPath()));

        picker.pickFromLocal(activity, listener);
        // A cancelled gallery pick registers no image and answers with state 1, checked as the
        // second answer.
        assertEquals(Intent.ACTION_PICK, answer(null, Activity.RESULT_CANCELED).getAction());
        assertEquals(1, results.get(1)[0]);
        picker.pickFromLocal(activity, listener);
        // The gallery returns the chosen image as the result intent's data URI, so this pick is
        // answered by hand rather than through answer, which passes a null intent.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        picker.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertLast(0, "path", photo.getPath());

        File source = write("source.png", png(40, 20));
        File cropped = file("cropped.jpg");
        // Only aspectX is given; the crop intent carries it as an int extra, so the string "1"
        // arrives as 1.
        picker.pickAndCrop(activity, source.getPath(), cropped.getPath(), new SsjjHaiWaiParams().add("aspectX", "1"), listener);
        // The crop result is a 20x20 PNG cut from the 40x20 source.
        Intent crop = answer(png(20, 20), Activity.RESULT_OK);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        assertLast(0, "path", cropped.getPath());
        assertArrayEquals(png(20, 20), Files.readAllBytes(cropped.toPath()));
        // After copying the crop result, the picker deletes the URI it handed to the crop intent.
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().contains(crop.getData()));
    }

    @Test
    public void uploadedHeadImageIsServedAndShown() throws Exception {
        PlatformServer.start();
        ServerState server = PlatformServer.state();
        // The upload authenticates by oauth token, which the server maps to u-head, and the server
        // stores the bytes under that uid.
        server.oauthTokens.put("token-head", "u-head");
        EmailUserInfo user = new EmailUserInfo();
        user.oauthToken = "token-head";
        BaseLoginAdapterImpl.getInstance().setUserInfo(user);
        AppInfo.getInstance().init(app);
        WelvarenLocalConfig.init(app);
        NetInitializer.init(app, false);
        picker.uploadHeadImage(write("head.png", png(30, 60)).getPath(), "sdk/image/upload", null, false, listener);
        TestSupport.await(() -> results.size() == 1);
        // Reads headImages while holding the server state's monitor, matching writes made under
        // the same lock.
        synchronized (server) {
            assertArrayEquals(png(30, 60), server.headImages.get("u-head"));
        }

        // The upload's answer carries the url where the image is served; getHeadImage downloads it
        // and shows it in a dialog.
        picker.getHeadImage(activity, ((SsjjHaiWaiParams) results.get(0)[2]).get("url"), listener);
        TestSupport.await(() -> results.size() == 2);
        assertEquals(0, results.get(1)[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // A height of 60 shows the uploaded 30x60 image was the one displayed.
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        // Clicking the image closes the dialog.
        image.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customerServicePageCarriesThePlayerAndCallsBack() throws Exception {
        DrawableLoader.init(app);
        CustomerService.init(app, CustomerService.CustomerServiceType.SELF);
        // The page address comes from customer_service_url in the type data.
        CustomerService.parseTypeData(app, new JSONObject("{\"customer_service_url\":\"https://a.sdk-platform.example/cs\"}"));
        CustomerService.setStateCallback(listener);
        // The language set here becomes the lang query value of the next page opened.
        CustomerService.updateLanguage("ko");
        WebView web = openService();
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/cs", page.getPath());
        // open's player id, name and role become the user_id, show_name and role_id query values.
        assertEquals("p1|Hero|r1|ko", page.getQueryParameter("user_id") + "|" + page.getQueryParameter("show_name")
                + "|" + page.getQueryParameter("role_id") + "|" + page.getQueryParameter("lang"));

        String callback = Base64.encodeToString("{\"unread\":\"2\"}".getBytes(), Base64.NO_WRAP);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("welvaren://callback_" + callback));
        // The decoded keys reach the state callback as params with state 102.
        assertLast(102, "unread", "2");

        CustomerService.updateLanguage("ja");
        // Changing the language again affects only pages opened afterwards.
        assertEquals("ja", Uri.parse(shadowOf(openService()).getLastLoadedUrl()).getQueryParameter("lang"));
    }

    private WebView openService() {
        CustomerService.open(app, "p1", "Hero", "r1");
        // open starts SdkProxyActivity from the application, so the test builds that activity from
        // the started intent itself.
        Activity host = Robolectric.buildActivity(SdkProxyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The web view is the second child of the content view's first child.
        return (WebView) ((ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /**
     * Answers the started activity as the camera or crop does (writing image into its output) and
     * forwards the result as the adapter does; returns the started intent.
     */
    private Intent answer(byte[] image, int resultCode) {
        // Takes and removes the earliest unanswered started-for-result intent; with none left this
        // gives null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (image != null) {
            Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Registering the bytes for the output URI makes the picker's read of that URI return
            // them, as if the app had written there.
            shadowOf(app.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(image));
        }
        // The camera and crop results are passed with a null intent; the picker works from the
        // output URI it chose itself.
        picker.onActivityResult(started.requestCode, resultCode, null);
        return started.intent;
    }

    private void assertLast(int state, String key, String value) {
        // Checks only the newest answer's state and one of its params.
        Object[] last = results.get(results.size() - 1);
        assertEquals(state, last[0]);
        assertEquals(value, ((SsjjHaiWaiParams) last[2]).get(key));
    }

    private File file(String name) {
        return new File(app.getCacheDir(), name);
    }

    private File write(String name, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            out.write(bytes);
        }
        return file(name);
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB_8888 bitmap encoded as PNG; the byte comparisons rely on two calls with the
        // same size giving the same bytes.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static WebResourceRequest request(final String url) {
        // A main-frame GET that carries only the URL, with null headers, which is all
        // shouldOverrideUrlLoading reads here.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
