/*
 * Extends the base SDK setup. Normal init also prepares the exit dialog and calls getEmailConfig.
 * After login finishes, it starts the Ironsource ad SDK and calls ExitDialog.requestExit.
 */
package com.welvaren.plugin.base.init;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.init.BaseInitSdkAdapterImpl;
import com.welvaren.base.plugin.base.login.view.exit.ExitDialog;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.ironsource.IronsourceEntry;

public class PlatInitAdapter extends BaseInitSdkAdapterImpl {
    @Override
	public void init(Context context, SsjjHaiWaiParams param) {
		super.init(context, param);
		ExitDialog.init(context);
    	getEmailConfig(context);
    }

	@Override
	public void applicationInit(Context context,
			SsjjHaiWaiParams param) {
		super.applicationInit(context, param);
	}

	@Override
	public void initAfterLoginFinished(Context activity) {
		super.initAfterLoginFinished(activity);
		//初始化ironsource广告商
		IronsourceEntry.getInstance().initAdvertise((Activity) activity);
		ExitDialog.requestExit();
    }
}
