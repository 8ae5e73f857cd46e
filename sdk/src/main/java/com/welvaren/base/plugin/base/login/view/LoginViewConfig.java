/*
 * Holds the ordered class names tried for the account login screen, and an empty list for the
 * login-method screen, so no class is tried there.
 */
package com.welvaren.base.plugin.base.login.view;

import java.util.Arrays;
import java.util.List;

/**
 * The class names the login screens are created from; the first one that loads is used.
 */
public class LoginViewConfig {

	public static List<String> VIEW_CLASS_NAMES = Arrays.asList(
			"com.welvaren.plugin.base.login.account.AccountLoginView");

	/** None: the welcome-back panel runs as ViewClassNames.loginViewClasses (LoginViewProvider). */
	public static List<String> LOGIN_METHOD_VIEW_CLASS_NAMES = Arrays.<String>asList();
}
