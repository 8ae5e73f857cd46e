package com.welvaren.plugin.base.init;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.init.BaseInitAdapter;
import com.welvaren.base.plugin.base.login.view.manager.LoginViewManager;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.ironsource.IronsourceEntry;

public class PlatInitAdapter extends BaseInitAdapter {

	@Override
	public void init(Context context, SsjjHaiWaiParams params) {
		super.init(context, params);
		// Runs after the base init, and the email config is fetched last.
		LoginViewManager.init(context);
		
		getEmailConfig(context);
	}

	@Override
	public void applicationInit(Context context, SsjjHaiWaiParams params) {
		super.applicationInit(context, params);
	}

	@Override
	public void initAfterLoginFinished(Context context) {
		super.initAfterLoginFinished(context);
		
		// The cast requires this to be called with an Activity context, or it throws
		// ClassCastException.
		IronsourceEntry.getInstance().initAdvertise((Activity) context);
		LoginViewManager.onLoginFinished();
	}
}
