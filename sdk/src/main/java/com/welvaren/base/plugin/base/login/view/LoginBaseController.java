/*
 * Resolves a view or handler class by reflection. Subclasses supply ordered name lists, and
 * findViewClass or getHandlerClass returns the class of the first name that Class.forName loads.
 */
package com.welvaren.base.plugin.base.login.view;

import java.util.Collections;
import java.util.List;

/**
 * Base of the login controllers: finds the platform's class for a view or handler by name.
 */
public abstract class LoginBaseController {

	/**
	 * Class names of the platform's login views, tried in order.
	 */
	protected List<String> getLoginClassNames() {
		return Collections.emptyList();
	}

	/**
	 * Class names of the platform's login handlers, tried in order.
	 */
	protected List<String> getHandlerClassNames() {
		return Collections.emptyList();
	}

	@SuppressWarnings("rawtypes")
	protected Class findViewClass() {
		return loadFirst(getLoginClassNames());
	}

	@SuppressWarnings("rawtypes")
	protected Class getHandlerClass() {
		return loadFirst(getHandlerClassNames());
	}

	/**
	 * The first class of the list that loads; null if none does.
	 */
	@SuppressWarnings("rawtypes")
	private static Class loadFirst(List<String> classNames) {
		for (String className : classNames) {
			// Only ClassNotFoundException moves on to the next name; any other throwable from
			// loading or static initialisation reaches the caller.
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				// try the next class name
			}
		}
		// An empty list also ends here, as the default lists above do.
		return null;
	}
}
