/*
 * Supplies the Twitter platform name and its manifest meta-data key, relying on ThirdPartySwitch
 * for the enable decision.
 */
package com.welvaren.base.plugin.base.thirdparty;

import com.welvaren.base.plugin.base.thirdparty.config.ThirdPartySwitch;

/**
 * Twitter平台开关
 */
public class TwitterSwitch extends ThirdPartySwitch {

    @Override
    public String getEnableKey() {
        return "com.welvaren.twitter.enable";
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public String getPlatformName() {
        return "twitter";
    }
}
