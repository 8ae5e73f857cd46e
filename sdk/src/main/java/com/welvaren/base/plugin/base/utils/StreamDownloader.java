/*
 * Opens an HttpURLConnection with fixed timeouts and returns the raw body stream, which the caller
 * must close.
 */
package com.welvaren.base.plugin.base.utils;

import com.welvaren.utils.Ut;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the body of a GET on the calling thread (not the main one).
 */
public class StreamDownloader {

    /**
     * In milliseconds, applied to both connecting and reading: 15 seconds each.
     */
    private static final int TIMEOUT = 15000;

    /**
     * The body of a 2xx answer; null on any other answer or error.
     */
    public InputStream download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // getResponseCode sends the request and blocks. On the main thread Android throws
            // NetworkOnMainThreadException, and the catch turns that into null.
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                return connection.getInputStream();
            }
            // Covers non-2xx answers, including a 3xx that HttpURLConnection did not follow.
            Ut.logBaseE("StreamDownloader", url + " answered " + code);
        } catch (Exception e) {
            Ut.logBaseException(e);
        }
        return null;
    }
}
