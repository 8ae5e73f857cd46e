/*
 * Returns the email-reset page's group (GROUP_EMAIL_RESET, 3) and its actions. getLoginPage is an
 * action id, BACK_TO_LOGIN (124), not a group.
 */
package com.welvaren.base.plugin.base.login.ui.page;

import com.welvaren.base.plugin.base.login.ui.constant.LoginUiConstants;

/**
 * The click ids of EmailResetView, under its names (see LoginUiConstants).
 */
public class LoginPages {

	public static int getEmailResetPage() {
		return LoginUiConstants.GROUP_EMAIL_RESET;
	}

	public static int getLoginPage() {
		return LoginUiConstants.BACK_TO_LOGIN;
	}

	public static int getSendEmailAction() {
		return LoginUiConstants.SEND_EMAIL;
	}

	public static int getResendEmailAction() {
		return LoginUiConstants.RESEND_EMAIL;
	}
}
