package com.welvaren.utils.http;

/**
 * The other name of {@link HttpResponseCallback}.
 */
public abstract class HttpCallback extends HttpResponseCallback {
}
