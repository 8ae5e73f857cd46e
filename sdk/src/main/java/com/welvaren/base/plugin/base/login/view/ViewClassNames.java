/*
 * Lists, in try order, the class names for the exit view and the welcome-back login view. Both
 * lists are fixed-size and hold one name each.
 */
package com.welvaren.base.plugin.base.login.view;

import java.util.Arrays;
import java.util.List;

/**
 * Class names of the platform's views that the SDK creates by reflection, tried in list order.
 */
public class ViewClassNames {

    public static final List<String> exitViewClasses = Arrays.asList(
            "com.welvaren.plugin.base.login.logout.LogoutView");

    public static final List<String> loginViewClasses = Arrays.asList(
            "com.welvaren.plugin.base.login.account.AccountSwitchView");
}
