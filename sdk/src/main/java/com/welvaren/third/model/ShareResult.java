package com.welvaren.third.model;

/**
 * The result of a successful share; its callers read nothing from it.
 */
public class ShareResult {
}
