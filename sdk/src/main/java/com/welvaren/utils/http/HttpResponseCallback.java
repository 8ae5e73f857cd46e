/*
 * A pair of callbacks of which HttpHelper calls exactly one per request, always through its
 * main-thread Handler; HttpCallback subclasses it without adding anything.
 */
package com.welvaren.utils.http;

import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpResponse;

/**
 * Result of a request sent by {@link HttpHelper}, told on the main thread. Any answer of the
 * server arrives in onSuccess, whatever its status code; onFailure means no answer.
 */
public abstract class HttpResponseCallback {

    public abstract void onSuccess(HttpResponse response);

    public abstract void onFailure(HttpError error);
}
