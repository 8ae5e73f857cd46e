/*
 * Hands out the same ThirdLoginSwitch singleton as ThirdLoginManager, so either name reaches one
 * shared set of switches.
 */
package com.welvaren.base.plugin.base.thirdparty;

import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginSwitch;

/**
 * Another name of {@link ThirdLoginSwitch}.
 */
public class ThirdPartyManager {

    public static ThirdLoginSwitch getInstance() {
        return ThirdLoginSwitch.getInstance();
    }
}
