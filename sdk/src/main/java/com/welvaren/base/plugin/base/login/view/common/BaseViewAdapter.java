/*
 * Gives screen click handlers their context and manager. Subclasses implement LoginViewListener
 * and reach the manager through the typed field, which is set once in the constructor.
 */
package com.welvaren.base.plugin.base.login.view.common;

import android.content.Context;

import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;

/**
 * Base of a screen's click controller: it is the listener of the screen that its manager shows.
 *
 * @param <T> the manager
 */
public abstract class BaseViewAdapter<T> implements LoginViewListener {

	protected Context context;

	/** The manager whose screen sends the clicks. */
	protected T manager;

	public BaseViewAdapter(Context context, T manager) {
		this.context = context;
		this.manager = manager;
	}
}
