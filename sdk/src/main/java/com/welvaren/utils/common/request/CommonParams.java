/*
 * Holds the three sets of shared request values in insertion-ordered maps that callers fill
 * through the getters, which return the live maps, not copies. setUrl only reads urlParams: it
 * returns a url with their encoded form appended and stores nothing.
 */
package com.welvaren.utils.common.request;

import com.welvaren.utils.Ut;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The params every request to the platform carries: body params, query params and headers.
 */
public class CommonParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The url with the query params added.
     */
    public String setUrl(String url) {
        String query = Ut.encodeUrl(urlParams);
        // Example: with encoded query q, "u?x=1" gives "u?x=1&q" and "u" gives "u?q"; an empty
        // query returns the url unchanged.
        return query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
    }
}
