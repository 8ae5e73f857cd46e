package com.welvaren.base.plugin.base.login.guard;

/**
 * Asks the player before an action that needs care, such as paying.
 */
public class ActionGuard {

    public enum ActionType {
        PAY
    }

    /**
     * A question is on the screen; further actions wait for its answer.
     */
    static boolean sAsking = false;

    public static void init() {
        sAsking = false;
    }
}
