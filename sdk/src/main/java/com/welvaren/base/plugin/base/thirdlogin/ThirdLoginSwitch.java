/*
 * Keeps one fixed list of per-platform switch objects and the button map that was bound last. init
 * reads each switch's manifest data. setSwitch changes one platform's value and, when buttons are
 * bound, runs bindButtons again on the main thread. bindButtons shows or hides each button by its
 * switch's isEnabled. Calling init before the first bind lets the buttons reflect the manifest.
 */
package com.welvaren.base.plugin.base.thirdlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.welvaren.base.plugin.base.thirdparty.AppleSwitch;
import com.welvaren.base.plugin.base.thirdparty.FacebookSwitch;
import com.welvaren.base.plugin.base.thirdparty.GoogleSwitch;
import com.welvaren.base.plugin.base.thirdparty.HuaweiSwitch;
import com.welvaren.base.plugin.base.thirdparty.TwitterSwitch;
import com.welvaren.base.plugin.base.thirdparty.VkSwitch;
import com.welvaren.base.plugin.base.thirdparty.config.ThirdPartySwitch;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The switches of the third-party logins: the manifest's flags, then the game config's values.
 * ThirdLoginManager and ThirdPartyManager are its other names.
 */
public class ThirdLoginSwitch {

    private static ThirdLoginSwitch sInstance;

    /**
     * A fixed-size list from Arrays.asList. Its items can be read and changed, but none can be
     * added or removed. getSwitches returns this very list, not a copy.
     */
    private final List<ThirdPartySwitch> switches = Arrays.<ThirdPartySwitch>asList(new FacebookSwitch(),
            new GoogleSwitch(), new AppleSwitch(), new TwitterSwitch(), new VkSwitch(), new HuaweiSwitch());
    /**
     * The login buttons of the page that shows them, bound last.
     */
    private Map<String, View> mButtons;

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized ThirdLoginSwitch getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdLoginSwitch();
        }
        return sInstance;
    }

    public void init(Context context) {
        for (ThirdPartySwitch item : switches) {
            // Each switch reads its own manifest flag from the context.
            item.readMetaData(context);
        }
    }

    /**
     * Sets the dynamic value of the platform with this name; the bound buttons follow it.
     */
    public void setSwitch(String platformName, String value) {
        // Matching is by exact platform name, and every switch with that name changes. An unknown
        // name changes no switch but still rebinds.
        for (ThirdPartySwitch item : switches) {
            if (item.getPlatformName().equals(platformName)) {
                item.switchValue = value;
            }
        }
        // Read once, so the null check and the posted task use the same map.
        final Map<String, View> buttons = mButtons;
        if (buttons != null) {
            // Posted to the main looper because setSwitch may be called from any thread, while
            // views may only change on the UI thread. The task runs after the value is set.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bindButtons(buttons);
                }
            });
        }
    }

    public List<ThirdPartySwitch> getSwitches() {
        return switches;
    }

    public int getSwitchCount() {
        return switches.size();
    }

    /**
     * Shows each login button (keyed by platform name) iff its platform is enabled, now and when
     * a switch changes; a page that hides them binds none.
     */
    public void bindButtons(Map<String, View> buttons) {
        // Kept so setSwitch can refresh these buttons later.
        mButtons = buttons;
        for (ThirdPartySwitch item : switches) {
            // A platform with no button in the map is skipped. So is a map entry whose key matches
            // no switch.
            View button = buttons.get(item.getPlatformName());
            if (button != null) {
                // GONE rather than INVISIBLE, so a hidden button takes no layout space.
                button.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
