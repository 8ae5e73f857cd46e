/*
 * Returns LoginUiConstants ids for the login page and its handler. It covers every action from 101
 * to 117 plus the group GROUP_LOGIN, and has no names for the tab switches (118, 119) or the ids
 * above them.
 */
package com.welvaren.base.plugin.base.login.ui.constant;

/**
 * The click ids of the login page and its handler, under their names (see LoginUiConstants).
 */
public class LoginButtonIds {

	public static int getLoginModuleId() {
		return LoginUiConstants.GROUP_LOGIN;
	}

	public static int getLoginSubmitId() {
		return LoginUiConstants.LOGIN;
	}

	public static int getFacebookLoginId() {
		return LoginUiConstants.FACEBOOK_LOGIN;
	}

	public static int getGoogleLoginId() {
		return LoginUiConstants.GOOGLE_LOGIN;
	}

	public static int getIosLoginId() {
		return LoginUiConstants.IOS_LOGIN;
	}

	public static int getVkLoginId() {
		return LoginUiConstants.VK_LOGIN;
	}

	public static int getTwitterLoginId() {
		return LoginUiConstants.TWITTER_LOGIN;
	}

	public static int getHuaweiLoginId() {
		return LoginUiConstants.HUAWEI_LOGIN;
	}

	public static int getGuestLoginId() {
		return LoginUiConstants.GUEST_LOGIN;
	}

	/**
	 * SECRET_CLICK (101) is also LoginViewAction.headerClick, so a handler of this tap also
	 * receives header clicks.
	 */
	public static int getVersionTapId() {
		return LoginUiConstants.SECRET_CLICK;
	}

	public static int getVersionResetId() {
		return LoginUiConstants.RESET_CLICK;
	}

	public static int getBackId() {
		return LoginUiConstants.GO_BACK;
	}

	/**
	 * CANCEL_LOGIN (105) is the same id that LoginActions names close.
	 */
	public static int getDismissId() {
		return LoginUiConstants.CANCEL_LOGIN;
	}

	public static int getDeleteUserId() {
		return LoginUiConstants.DELETE_USER;
	}

	public static int getUserAgreementId() {
		return LoginUiConstants.USER_AGREEMENT;
	}

	public static int getPrivacyPolicyId() {
		return LoginUiConstants.PRIVACY_POLICY;
	}

	public static int getForgotPwdId() {
		return LoginUiConstants.FORGOT_PASSWORD;
	}

	public static int getRegisterId() {
		return LoginUiConstants.REGISTER;
	}
}
