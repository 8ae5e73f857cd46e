/*
 * Returns the same ThirdLoginSwitch singleton, so state set through either name is shared.
 */
package com.welvaren.base.plugin.base.thirdlogin;

/**
 * Another name of {@link ThirdLoginSwitch}.
 */
public class ThirdLoginManager {

    public static ThirdLoginSwitch getInstance() {
        return ThirdLoginSwitch.getInstance();
    }
}
