/*
 * Returns LoginUiConstants ids for the login panel's listeners; only getPanelId is a group
 * (GROUP_LOGIN, 1). Names here differ from the constants: getLinkId is GUEST_LOGIN (113) and
 * getConfirmButtonId is SECRET_CLICK (101), so match clicks by the returned value, not by name.
 */
package com.welvaren.base.plugin.base.login.ui.ids;

import com.welvaren.base.plugin.base.login.ui.constant.LoginUiConstants;

/**
 * The click ids of the login panel's listeners, under their names (see LoginUiConstants).
 * Its agreement and reset buttons are the login and register tabs of AccountLoginView.
 */
public class LoginButtonIds {

	public static int getPanelId() {
		return LoginUiConstants.GROUP_LOGIN;
	}

	public static int getRegisterButtonId() {
		return LoginUiConstants.REGISTER;
	}

	public static int getAgreementButtonId() {
		return LoginUiConstants.SWITCH_TO_LOGIN;
	}

	public static int getResetButtonId() {
		return LoginUiConstants.SWITCH_TO_REGISTER;
	}

	public static int getLinkId() {
		return LoginUiConstants.GUEST_LOGIN;
	}

	public static int getConfirmButtonId() {
		return LoginUiConstants.SECRET_CLICK;
	}

	public static int getDeleteButtonId() {
		return LoginUiConstants.DELETE_USER;
	}
}
