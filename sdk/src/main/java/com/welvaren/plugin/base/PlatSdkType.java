/*
 * Holds one constant SDK type string, exposed as TYPE.
 */
package com.welvaren.plugin.base;

public class PlatSdkType {
	public static final String TYPE = "hw2-ru";
}
