/*
 * Maps AccountLoginView's click names onto LoginUiConstants. viewId is the group GROUP_LOGIN (1)
 * and the rest are action ids. headerClick returns SECRET_CLICK (101), the same number both
 * LoginButtonIds classes return for their version-tap and confirm names.
 */
package com.welvaren.base.plugin.base.login.ui.action;

import com.welvaren.base.plugin.base.login.ui.constant.LoginUiConstants;

/**
 * The click ids AccountLoginView sends, under its names (see LoginUiConstants).
 */
public class LoginViewAction {

	public static int viewId() {
		return LoginUiConstants.GROUP_LOGIN;
	}

	public static int openUserAgreement() {
		return LoginUiConstants.USER_AGREEMENT;
	}

	public static int openPrivacyPolicy() {
		return LoginUiConstants.PRIVACY_POLICY;
	}

	public static int headerClick() {
		return LoginUiConstants.SECRET_CLICK;
	}

	public static int switchToLogin() {
		return LoginUiConstants.SWITCH_TO_LOGIN;
	}

	public static int switchToRegister() {
		return LoginUiConstants.SWITCH_TO_REGISTER;
	}

	public static int guestLogin() {
		return LoginUiConstants.GUEST_LOGIN;
	}

	public static int deleteUser() {
		return LoginUiConstants.DELETE_USER;
	}
}
