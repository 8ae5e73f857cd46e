package com.welvaren.base.plugin.base.init.resource;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;

/**
 * The other name of {@link LanguageManager} (get, getString).
 */
public class StringResource extends LanguageManager {
}
