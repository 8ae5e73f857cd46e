/*
 * Checks the third-party switches: each one reads a flag from the manifest meta-data, a value in
 * switchValue from the server then takes precedence, and the static modes in WelvarenLocalConfig
 * turn a switch off. Those modes are static fields, so the @After turns them off again to keep
 * them from reaching later tests.
 */
package com.welvaren.base.plugin.base.thirdparty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartySwitchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resets both static modes, since the last tests set them on.
     */
    @After
    public void modesOff() {
        WelvarenLocalConfig.sIsOpenExamineMode = false;
        WelvarenLocalConfig.sIsUsePureMode = false;
    }

    @Test
    public void manifestFlagDecidesUntilTheServerGivesAValue() {
        // In the test manifest Google's flag is on and Twitter's off; each switch reports its flag
        // until switchValue is set, then "YES" or "no" decides.
        GoogleSwitch google = new GoogleSwitch();
        google.readMetaData(context);
        assertTrue(google.isEnabled());
        TwitterSwitch twitter = new TwitterSwitch();
        twitter.readMetaData(context);
        assertFalse(twitter.isEnabled());
        twitter.switchValue = "YES";
        assertTrue(twitter.isEnabled());
        google.switchValue = "no";
        assertFalse(google.isEnabled());
    }

    @Test
    public void huaweiIsOnOnlyWhenTheManifestSaysSo() {
        // Off until readMetaData runs, then on from its manifest flag.
        HuaweiSwitch huawei = new HuaweiSwitch();
        assertFalse(huawei.isEnabled());
        huawei.readMetaData(context);
        assertTrue(huawei.isEnabled());
    }

    @Test
    public void reviewAndPureModeTurnThePlatformsOff() {
        AppleSwitch apple = new AppleSwitch();
        apple.readMetaData(context);
        // Pure mode alone turns Apple off; Facebook stays on until sIsOpenExamineMode is set too.
        WelvarenLocalConfig.sIsUsePureMode = true;
        assertFalse(apple.isEnabled());
        FacebookSwitch facebook = new FacebookSwitch();
        facebook.readMetaData(context);
        assertTrue(facebook.isEnabled());
        WelvarenLocalConfig.sIsOpenExamineMode = true;
        assertFalse(facebook.isEnabled());
    }

    @Test
    public void facebookFollowsItsAppId() {
        FacebookSwitch facebook = new FacebookSwitch();
        // For Facebook switchValue holds the app id: empty is off, an id is on, and "localControl"
        // is off.
        facebook.switchValue = "";
        assertFalse(facebook.isEnabled());
        facebook.switchValue = "1234567890";
        assertTrue(facebook.isEnabled());
        facebook.switchValue = "localControl";
        assertFalse(facebook.isEnabled());
    }
}
