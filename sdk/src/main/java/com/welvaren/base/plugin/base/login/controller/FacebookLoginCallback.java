/*
 * Turns Facebook's login result into a platform token login through BaseLoginAdapterImpl.fbLogin.
 * The LoginActionHandler is used only for the context of its toasts.
 */
package com.welvaren.base.plugin.base.login.controller;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.utils.Ut;

/**
 * Facebook's answer to LoginActionHandler: its token logs in; code 1 shows the message.
 */
class FacebookLoginCallback implements ResultCallback {
	final LoginActionHandler handler;

	FacebookLoginCallback(LoginActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCallback(int code, String msg, ParamBundle data) {
		// A success with no data or an empty token does nothing, and codes other than 0 and 1 are
		// ignored.
		if (code == 0) {
			String token = data == null ? null : data.getString("facebookLoginToken");
			if (!Ut.isStringEmpty(token)) {
				BaseLoginAdapterImpl.getInstance().fbLogin(token);
			}
		} else if (code == 1) {
			Ut.toastMsg(handler.getContext(), msg);
		}
	}
}
