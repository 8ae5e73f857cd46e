/*
 * Creates the built-in AccountLoginView as the default account screen. The factory is a lazily
 * made singleton, and every createView call returns a new view for the given context.
 */
package com.welvaren.base.plugin.base.login.view.common;

import android.content.Context;

import com.welvaren.base.plugin.base.login.view.email.BaseEmailLoginView;
import com.welvaren.plugin.base.login.account.AccountLoginView;

/**
 * The default account screen, used when no class of the view list loads.
 */
public class ViewFactory {

	private static ViewFactory sInstance;

	public static synchronized ViewFactory getInstance() {
		if (sInstance == null) {
			sInstance = new ViewFactory();
		}
		return sInstance;
	}

	public BaseEmailLoginView createView(Context context) {
		return new AccountLoginView(context);
	}
}
