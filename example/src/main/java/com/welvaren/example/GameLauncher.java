/*
 * Runs GameActivity inside Robolectric. SDK log lines go to standard output, PlatformServer is
 * started and given a game config for CLIENT_ID, and the Activity is built through its full
 * lifecycle. The test then polls until GuideConfig reports the praise guide closed, since the
 * config's open_praise_guide is "no". Finally it draws whatever is on top into a PNG.
 */
package com.welvaren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welvaren.base.plugin.base.init.config.GuideConfig;
import com.welvaren.stubs.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Runs the game under Robolectric against the server stand-in, prints the SDK's log lines and
 * callbacks, and saves a screenshot of what the game shows on top (-Dscreenshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        PlatformServer.start();
        // Keyed by the same client id GameActivity sends, so this is the config the SDK receives.
        PlatformServer.state().gameConfigs.put(GameActivity.CLIENT_ID,
                "{\"open_praise_guide\":\"no\",\"fb_app_id\":\"1234567890\",\"open_google_login\":\"yes\"}");

        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Waits at most 5000 ms. Idling the main looper every 50 ms runs the callbacks the SDK
        // posts, so up to about 100 rounds happen before giving up.
        long end = System.currentTimeMillis() + 5000;
        while (GuideConfig.getInstance().isOpenPraiseGuide() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("[game] game config applied, praise guide open: "
                + GuideConfig.getInstance().isOpenPraiseGuide());
        Dialog shown = ShadowDialog.getLatestDialog();
        screenshot(shown != null && shown.isShowing() ? shown.getWindow().getDecorView()
                : activity.getWindow().getDecorView());
    }

    static void screenshot(View view) throws Exception {
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot", "screenshot.png");
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[game] screenshot saved to " + path);
    }
}
