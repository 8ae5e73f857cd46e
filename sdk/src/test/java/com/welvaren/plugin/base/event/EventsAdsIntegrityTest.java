/*
 * Checks what the SDK hands to its analytics, ad and integrity entries, using the stub entries'
 * recorded event lists and answers. The event test clears each singleton's list, runs the SDK's
 * base event init twice plus the platform and real-name events, and compares the event names each
 * analytics list received, in order. The ad and integrity tests pass a listener wrapped by
 * CallbackWrapper, which stores each callback's code and params in results. The integrity test
 * also waits because its answer arrives asynchronously.
 */
package com.welvaren.plugin.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.thirdparty.CallbackWrapper;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.ironsource.IronsourceEntry;
import com.welvaren.utils.common.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventsAdsIntegrityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> results = new ArrayList<Object[]>();
    /**
     * Each callback adds a {code, params} pair, in arrival order.
     */
    private final SsjjHaiWaiListener listener = new SsjjHaiWaiListener() {
        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            results.add(new Object[]{code, params});
        }
    };

    @Test
    public void baseAndPlatformEventsReachTheAnalyticsSdksByName() {
        List<String> fb = FacebookEntry.getInstance().getEvents();
        List<String> af = AppsFlyerEntry.getInstance().getEvents();
        List<String> google = FirebaseAnalytics.getInstance(app).getEvents();
        // The entries are singletons whose lists outlive a test, so they are cleared before events
        // are counted.
        fb.clear();
        af.clear();
        google.clear();
        // initEvent runs twice, yet own_Install and retention appear once each in the lists below.
        SdkManager.getInstance().initEvent(app);
        SdkManager.getInstance().initEvent(app);
        PlatEventLogger logger = new PlatEventLogger();
        logger.logCreateRoleEvent(app);
        logger.logGameTimeEvent(app);
        logger.logMarryEvent(app);
        logger.logJoinGangsEvent(app);
        logger.logSpeakEvent(app);
        EventTracker.logEvent(app, "realname", "rn_enable", "");

        List<String> base = Arrays.asList("own_Install", "retention", "Create role", "game_time");
        // Facebook gets every platform event; AppsFlyer keeps only Join Gangs of the last three;
        // Firebase also keeps Join Gangs and gets the real-name event under its name rn_enable.
        assertEquals(concat(base, "Marry", "Join Gangs", "speak"), fb);
        assertEquals(concat(base, "Join Gangs"), af);
        assertEquals(concat(base, "Join Gangs", "rn_enable"), google);
    }

    @Test
    public void rewardedVideoAnswersThroughTheWrappedListener() {
        // As BaseExtensionAdapter.showRewardedVideoAd / isRewardedVideoAdAvailable do.
        IronsourceEntry ads = IronsourceEntry.getInstance();
        // Each answerRewardedVideo call sets the stub's next answer; the three shows that follow
        // report 2, then 0 with its placement name, then 1.
        ads.answerRewardedVideo(false, false);
        assertFalse(ads.isRewardedVideoAvailable());
        ads.showRewardedVideoAd("level_end", "u1", CallbackWrapper.wrap(listener));
        ads.answerRewardedVideo(true, true);
        assertTrue(ads.isRewardedVideoAvailable());
        ads.showRewardedVideoAd("level_end", "u1", CallbackWrapper.wrap(listener));
        ads.answerRewardedVideo(true, false);
        ads.showRewardedVideoAd("level_end", "u1", CallbackWrapper.wrap(listener));

        assertEquals(3, results.size());
        assertEquals(2, results.get(0)[0]);
        assertEquals(0, results.get(1)[0]);
        assertEquals("level_end", ((SsjjHaiWaiParams) results.get(1)[1]).get("placementName"));
        assertEquals(1, results.get(2)[0]);
    }

    @Test
    public void integrityTokenArrivesUnderItsKey() throws Exception {
        // Installs a package under the Play services name, as the integrity path in the test
        // requires.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        GoogleEntry.getInstance().initFireBasePredict(withFirebaseConfig());
        GoogleEntry.getInstance().getFirebaseData(CallbackWrapper.wrap(listener));
        // The token arrives asynchronously, so the test waits for the first callback.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        assertEquals(0, results.get(0)[0]);
        assertNotNull(((SsjjHaiWaiParams) results.get(0)[1]).get("google_integrity_token"));
    }

    private static List<String> concat(List<String> head, String... tail) {
        List<String> all = new ArrayList<String>(head);
        all.addAll(Arrays.asList(tail));
        return all;
    }

    /** The game's Firebase config: its google_app_id string resource. */
    private ContextWrapper withFirebaseConfig() {
        // Each getResources call returns a new Resources on the app's assets in which
        // google_app_id resolves to 1, a non-zero id, so the lookup finds it; any other name
        // resolves as in the app.
        final Resources res = app.getResources();
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        return "google_app_id".equals(name) ? 1 : res.getIdentifier(name, type, pkg);
                    }
                };
            }
        };
    }
}
