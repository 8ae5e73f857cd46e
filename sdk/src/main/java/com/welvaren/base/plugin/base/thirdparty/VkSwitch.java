/*
 * Supplies the VK platform name and its manifest meta-data key, relying on ThirdPartySwitch for
 * the enable decision.
 */
package com.welvaren.base.plugin.base.thirdparty;

import com.welvaren.base.plugin.base.thirdparty.config.ThirdPartySwitch;

/**
 * VK平台开关
 */
public class VkSwitch extends ThirdPartySwitch {

    @Override
    public String getEnableKey() {
        return "com.welvaren.vk.enable";
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public String getPlatformName() {
        return "vk";
    }
}
