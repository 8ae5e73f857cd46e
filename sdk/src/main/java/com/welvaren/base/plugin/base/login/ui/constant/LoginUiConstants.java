/*
 * Group ids 1 to 3 name the three screens and action ids start at 101. The two ranges do not
 * overlap, so a (group, action) pair names one button. The getters return the same constants for
 * callers that read ids through methods.
 */
package com.welvaren.base.plugin.base.login.ui.constant;

/**
 * The click ids of the login screens: one id space for all of them. A screen sends
 * onClick(group, action, ...) and its controller compares with the same numbers, so every other
 * name of an id (LoginViewAction, LoginActions, LoginPages, both LoginButtonIds) returns one of
 * these constants.
 */
public class LoginUiConstants {

	/** The account login screen (AccountLoginView / LoginPanel). */
	public static final int GROUP_LOGIN = 1;
	/** The welcome-back / switch / bind panel (LoginMethodView). */
	public static final int GROUP_LOGIN_METHOD = 2;
	/** The reset-by-email page (EmailResetView). */
	public static final int GROUP_EMAIL_RESET = 3;

	/**
	 * Action ids must stay unique, because controllers tell buttons apart only by this number.
	 * Every name class returns these fields, so changing a value here changes it for all of them.
	 */
	public static final int SECRET_CLICK = 101;
	public static final int RESET_CLICK = 102;
	public static final int LOGIN = 103;
	public static final int GO_BACK = 104;
	public static final int CANCEL_LOGIN = 105;
	public static final int DELETE_USER = 106;
	public static final int GOOGLE_LOGIN = 107;
	public static final int FACEBOOK_LOGIN = 108;
	public static final int IOS_LOGIN = 109;
	public static final int VK_LOGIN = 110;
	public static final int TWITTER_LOGIN = 111;
	public static final int HUAWEI_LOGIN = 112;
	public static final int GUEST_LOGIN = 113;
	public static final int USER_AGREEMENT = 114;
	public static final int PRIVACY_POLICY = 115;
	public static final int FORGOT_PASSWORD = 116;
	public static final int REGISTER = 117;
	/** Tab switches: told to the listener, no controller acts on them. */
	public static final int SWITCH_TO_LOGIN = 118;
	public static final int SWITCH_TO_REGISTER = 119;
	/**
	 * No constant here has the value 120; the numbering goes from 119 straight to 121.
	 */
	public static final int BIND_REG_ACCOUNT = 121;
	public static final int SWITCH_ACCOUNT = 122;
	public static final int AUTO_LOGIN = 123;
	/**
	 * The last three actions belong to the reset-by-email page, which LoginPages pairs with
	 * GROUP_EMAIL_RESET (3).
	 */
	public static final int BACK_TO_LOGIN = 124;
	public static final int SEND_EMAIL = 125;
	public static final int RESEND_EMAIL = 126;

	/**
	 * Always answers GROUP_LOGIN; there are no getters for the other two groups or for actions 118
	 * and up.
	 */
	public static int getClickGroup() {
		return GROUP_LOGIN;
	}

	public static int getSecretClickAction() {
		return SECRET_CLICK;
	}

	public static int getResetClickAction() {
		return RESET_CLICK;
	}

	public static int getLoginAction() {
		return LOGIN;
	}

	public static int getGoBackAction() {
		return GO_BACK;
	}

	public static int getCancelLoginAction() {
		return CANCEL_LOGIN;
	}

	public static int getDeleteUserAction() {
		return DELETE_USER;
	}

	public static int getGoogleLoginAction() {
		return GOOGLE_LOGIN;
	}

	public static int getFacebookLoginAction() {
		return FACEBOOK_LOGIN;
	}

	public static int getIosLoginAction() {
		return IOS_LOGIN;
	}

	public static int getVkLoginAction() {
		return VK_LOGIN;
	}

	public static int getTwitterLoginAction() {
		return TWITTER_LOGIN;
	}

	public static int getHuaweiLoginAction() {
		return HUAWEI_LOGIN;
	}

	public static int getGuestLoginAction() {
		return GUEST_LOGIN;
	}

	public static int getUserAgreementAction() {
		return USER_AGREEMENT;
	}

	public static int getPrivacyPolicyAction() {
		return PRIVACY_POLICY;
	}

	public static int getForgotPasswordAction() {
		return FORGOT_PASSWORD;
	}

	public static int getRegisterAction() {
		return REGISTER;
	}
}
