package com.welvaren.base.plugin.base.login.ui.style;

/**
 * Colours of the login panels.
 */
public class UiColors {

    /** The divider lines, as the binding list's own dividers. */
    public static int dividerColor = 0xFFDADADA;
}
