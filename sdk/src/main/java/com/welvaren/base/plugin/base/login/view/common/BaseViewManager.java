/*
 * Routes a screen manager's class lookup through LoginBaseController. The subclass's
 * getViewClassNames becomes the login name list, so getViewClass returns the first loadable class
 * in that list, or null.
 */
package com.welvaren.base.plugin.base.login.view.common;

import com.welvaren.base.plugin.base.login.view.LoginBaseController;

import java.util.List;

/**
 * Base of a screen's manager: the screen's class is the first of its name list that loads.
 */
public abstract class BaseViewManager extends LoginBaseController {

	protected abstract List<String> getViewClassNames();

	@Override
	protected List<String> getLoginClassNames() {
		return getViewClassNames();
	}

	/**
	 * null when no name loads; the manager then uses its factory.
	 */
	@SuppressWarnings("rawtypes")
	protected Class getViewClass() {
		return findViewClass();
	}
}
