/*
 * Keeps one switch read by the login screens, held in a lazily created singleton. The game config
 * sets it and the registration flow reads it.
 */
package com.welvaren.base.plugin.base.init.config;

/**
 * Switches of the game config for the login screens: "open_register_verify" = "yes" makes account
 * registration run the captcha step first.
 */
public class ConfigManager {

    private static ConfigManager sInstance;

    /**
     * It is false until set, so registration skips the captcha unless the game config turns it on.
     */
    private boolean verifyEnabled = false;

    public static synchronized ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    public boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    public void setVerifyEnabled(boolean enabled) {
        verifyEnabled = enabled;
    }
}
