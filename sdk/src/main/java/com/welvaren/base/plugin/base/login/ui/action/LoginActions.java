/*
 * Each method returns a LoginUiConstants field, so screens and controllers that use these names
 * compare the same numbers as those that use the other name classes. Several names share a value.
 * verifyCodeActionId and googleLogin both return GOOGLE_LOGIN (107), and sendEmailCodeActionId and
 * facebookLogin return FACEBOOK_LOGIN (108). sendPhoneCodeActionId and iosLogin return IOS_LOGIN
 * (109), and forgotNextActionId and vkLogin return VK_LOGIN (110). A controller that switches on
 * the id sees each pair as one click. emailViewId is the group GROUP_LOGIN (1), and
 * loginMethodGroup is GROUP_LOGIN_METHOD (2).
 */
package com.welvaren.base.plugin.base.login.ui.action;

import com.welvaren.base.plugin.base.login.ui.constant.LoginUiConstants;

/**
 * The click ids of BaseEmailLoginView and LoginMethodView, under their names (see
 * LoginUiConstants). The four "code" ids are the social buttons AccountLoginView wires to them.
 */
public class LoginActions {

	public static int emailViewId() {
		return LoginUiConstants.GROUP_LOGIN;
	}

	public static int loginActionId() {
		return LoginUiConstants.LOGIN;
	}

	public static int sendEmailCodeActionId() {
		return LoginUiConstants.FACEBOOK_LOGIN;
	}

	public static int verifyCodeActionId() {
		return LoginUiConstants.GOOGLE_LOGIN;
	}

	public static int sendPhoneCodeActionId() {
		return LoginUiConstants.IOS_LOGIN;
	}

	public static int forgotNextActionId() {
		return LoginUiConstants.VK_LOGIN;
	}

	public static int loginMethodGroup() {
		return LoginUiConstants.GROUP_LOGIN_METHOD;
	}

	public static int bindRegAccount() {
		return LoginUiConstants.BIND_REG_ACCOUNT;
	}

	public static int googleLogin() {
		return LoginUiConstants.GOOGLE_LOGIN;
	}

	public static int facebookLogin() {
		return LoginUiConstants.FACEBOOK_LOGIN;
	}

	public static int iosLogin() {
		return LoginUiConstants.IOS_LOGIN;
	}

	public static int vkLogin() {
		return LoginUiConstants.VK_LOGIN;
	}

	public static int twitterLogin() {
		return LoginUiConstants.TWITTER_LOGIN;
	}

	public static int huaweiLogin() {
		return LoginUiConstants.HUAWEI_LOGIN;
	}

	public static int switchAccount() {
		return LoginUiConstants.SWITCH_ACCOUNT;
	}

	public static int close() {
		return LoginUiConstants.CANCEL_LOGIN;
	}

	public static int autoLogin() {
		return LoginUiConstants.AUTO_LOGIN;
	}

	public static int deleteUser() {
		return LoginUiConstants.DELETE_USER;
	}
}
