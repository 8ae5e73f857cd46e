/*
 * Facebook switch whose default dynamic value, localControl, defers to the manifest flag, with its
 * own rule for other values.
 */
package com.welvaren.base.plugin.base.thirdparty;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.thirdparty.config.ThirdPartySwitch;
import com.welvaren.utils.Ut;

/**
 * Facebook平台开关
 */
public class FacebookSwitch extends ThirdPartySwitch {
    private static final String LOCAL_CONTROL = "localControl";

    /**
     * Starting with localControl makes isEnabled return the manifest flag until a dynamic value
     * replaces it.
     */
    public FacebookSwitch() {
        // 默认由本地配置控制
        switchValue = LOCAL_CONTROL;
    }

    @Override
    public String getEnableKey() {
        return "com.welvaren.fb.enable";
    }

    @Override
    public boolean isEnabled() {
        // 审核模式不开启
        if (WelvarenLocalConfig.sIsOpenExamineMode) {
            return false;
        } else {
            if (Ut.isStringEmpty(switchValue)){
                return false;
            } else {
                // Pure mode is not checked here, and any non-empty value other than localControl,
                // even "no", turns Facebook on.
                if (LOCAL_CONTROL.equals(switchValue)){
                    return enabled;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public String getPlatformName() {
        return "facebook";
    }

}
