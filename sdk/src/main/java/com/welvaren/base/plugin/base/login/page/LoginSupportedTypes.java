/*
 * Holds an immutable empty list of handler class names, so reflection never creates a platform
 * login handler and the factory's handler is used.
 */
package com.welvaren.base.plugin.base.login.page;

import java.util.Collections;
import java.util.List;

/**
 * Class names of the platform's login handlers that LoginPresenter creates by reflection. The
 * platform ships none (its account page is AccountLoginView), so the factory's handler is used.
 */
public class LoginSupportedTypes {

	public static final List<String> SUPPORTED_TYPES = Collections.emptyList();
}
