/*
 * Declares the Google platform name and meta-data key, keeping the base enable rules unchanged.
 */
package com.welvaren.base.plugin.base.thirdparty;

import com.welvaren.base.plugin.base.thirdparty.config.ThirdPartySwitch;

public class GoogleSwitch extends ThirdPartySwitch {

    @Override
    public String getEnableKey() {
        return "com.welvaren.gb.enable";
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public String getPlatformName() {
        return "google";
    }
}
