package com.welvaren.base.plugin.base.init.net;

/**
 * The other name of {@link NetInitializer}.
 */
public class SiteConfig extends NetInitializer {
}
