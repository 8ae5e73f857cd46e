/*
 * Turns Huawei's login result into a platform token login through
 * BaseLoginAdapterImpl.huaWeiLogin. The LoginActionHandler supplies only the context for the
 * failure toast.
 */
package com.welvaren.base.plugin.base.login.controller;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.utils.Ut;

/**
 * Huawei's answer to LoginActionHandler: its token logs in; any failure shows the message.
 */
class HuaweiLoginCallback implements ResultCallback {
	final LoginActionHandler handler;

	HuaweiLoginCallback(LoginActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCallback(int code, String msg, ParamBundle data) {
		// A success with no data or an empty token does nothing; every other code shows msg.
		if (code == 0) {
			String token = data == null ? null : data.getString("huaWeiToken");
			if (!Ut.isStringEmpty(token)) {
				BaseLoginAdapterImpl.getInstance().huaWeiLogin(token);
			}
		} else {
			Ut.toastMsg(handler.getContext(), msg);
		}
	}
}
