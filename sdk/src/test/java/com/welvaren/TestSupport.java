/*
 * gameActivity starts the local PlatformServer, then sets up config, network sites, images and app
 * info in that order on one fresh Activity, so tests needing any of them should call it first.
 * await polls a condition while draining the main looper, so callbacks that background threads
 * post there are delivered between checks.
 */
package com.welvaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.stubs.server.PlatformServer;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Waits for work done on other threads, running the main looper meanwhile; starts the server
 * stand-in and a game Activity with the SDK's config, sites, images and app info set up.
 */
public class TestSupport {

    public static Activity gameActivity() throws Exception {
        PlatformServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenLocalConfig.init(activity);
        NetInitializer.init(activity, false);
        DrawableLoader.init(activity);
        AppInfo.getInstance().init(activity);
        return activity;
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds with an AssertionError; a condition that throws fails at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            // Idling after each 20 ms sleep runs main-thread work posted from other threads, which
            // the condition usually waits for.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
