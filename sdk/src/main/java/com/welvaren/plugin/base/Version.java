/*
 * Holds the SDK version string as one public constant.
 */
package com.welvaren.plugin.base;

public class Version {
	
	public static final String SDK_VERSION = "4.1.5.0";

	public Version() {
	}
}
