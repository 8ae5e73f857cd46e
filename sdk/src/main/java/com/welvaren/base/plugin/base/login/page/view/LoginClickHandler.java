/*
 * Hands the context and presenter to BaseViewAdapter and also keeps the presenter in a typed
 * protected field for subclasses. getContext makes the adapter's context reachable from outside
 * the subclass.
 */
package com.welvaren.base.plugin.base.login.page.view;

import android.content.Context;

import com.welvaren.base.plugin.base.login.view.common.BaseViewAdapter;

/**
 * Another name of BaseViewAdapter: the click controller of the page its presenter shows.
 *
 * @param <P> the presenter
 */
public abstract class LoginClickHandler<P> extends BaseViewAdapter<P> {

	/** The presenter (BaseViewAdapter's manager). */
	protected final P parent;

	public LoginClickHandler(Context context, P parent) {
		super(context, parent);
		this.parent = parent;
	}

	public Context getContext() {
		return context;
	}
}
