/*
 * Mutable static names that BaseEventLogger reads at each log call, so replacing them changes
 * every later event.
 */
package com.welvaren.base.plugin.base.event;

/**
 * Names of the events the SDK reports; the platform's subclass replaces them.
 */
public class BaseEventConstants {

    public static String sInstallEvent = "install";
    public static String sCreateRoleEvent = "create_role";
    public static String sInstallRetentionEvent = "install_retention";
    public static String sGameTimeEvent = "game_time";
}
