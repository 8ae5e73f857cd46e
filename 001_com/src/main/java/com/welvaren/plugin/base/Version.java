package com.welvaren.plugin.base;

public class Version {

	/**
	 * sdk_version
	 */
	public static final String SDK_VERSION = "4.0.1.1";
}
