package com.welvaren.base.plugin.base.utils;

/**
 * The other name of {@link ViewStyler}.
 */
public class ViewStyleUtils extends ViewStyler {
}
