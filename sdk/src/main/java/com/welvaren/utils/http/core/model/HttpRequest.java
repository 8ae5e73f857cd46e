/*
 * Holds one request's settings for HttpHelper. send reads the url, method, params, headers and
 * redirect flag, while download uses the url, method, target file and callback. Values are written
 * only through the nested builder, which fills a single instance and returns it from build(),
 * where the secure flag is applied. The three maps keep insertion order, so params and headers go
 * out in the order they were added.
 */
package com.welvaren.utils.http.core.model;

import android.content.Context;

import com.welvaren.utils.http.HttpResponseCallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: url, method, query params, form params and headers. Built with
 * {@link RequestBuilder} (also named {@link Builder}).
 */
public class HttpRequest {

    public enum Method {
        GET, POST
    }

    /**
     * The other name of {@link Method}.
     */
    public static final class HttpMethod {
        /**
         * These are the same enum instances as Method, so HttpHelper's == comparisons hold
         * whichever name was used.
         */
        public static final Method GET = Method.GET;
        public static final Method POST = Method.POST;
    }

    /**
     * Empty until url() or download() sets it.
     */
    private String url = "";
    private Method method = Method.GET;
    /**
     * Only stored here and read back through isSign.
     */
    private boolean sign = false;
    private boolean secure = false;
    /**
     * Default true; HttpHelper.send passes it to setInstanceFollowRedirects.
     */
    private boolean followRedirects = true;
    private Context context;
    /**
     * Putting an existing key again replaces its value but keeps its first position, as
     * LinkedHashMap does.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, String> postParams = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private File downloadFile;
    private HttpResponseCallback downloadCallback;

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isSign() {
        return sign;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * The body params of a POST; for a GET they go into the query. Mutable until sent.
     */
    public Map<String, String> getPostParams() {
        return postParams;
    }

    public Map<String, String> getParams() {
        // Returns the same map as getPostParams, not a copy.
        return postParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Where HttpHelper.download saves the body; null for a request that is not a download.
     */
    public File getDownloadFile() {
        return downloadFile;
    }

    public HttpResponseCallback getDownloadCallback() {
        return downloadCallback;
    }

    public static class RequestBuilder {
        /**
         * build() returns this same instance, so builder calls made after build still change the
         * built request.
         */
        private final HttpRequest request = new HttpRequest();

        public RequestBuilder url(String url) {
            request.url = url;
            return this;
        }

        public RequestBuilder method(Method method) {
            request.method = method;
            return this;
        }

        public RequestBuilder context(Context context) {
            request.context = context;
            return this;
        }

        /**
         * Asks for the request to be signed with the app's key when the common params are added.
         */
        public RequestBuilder sign(boolean sign) {
            request.sign = sign;
            return this;
        }

        public RequestBuilder addParam(String key, String value) {
            // A null value is stored as "", so encoding never meets a null value; the key is kept
            // as given.
            request.postParams.put(key, value == null ? "" : value);
            return this;
        }

        public RequestBuilder param(String key, String value) {
            return addParam(key, value);
        }

        public RequestBuilder addParams(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    addParam(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            return addParams(params);
        }

        public RequestBuilder addUrlParam(String key, String value) {
            request.urlParams.put(key, value == null ? "" : value);
            return this;
        }

        public RequestBuilder addUrlParams(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    addUrlParam(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            // Header values are stored as given, null included, unlike param values.
            request.headers.put(key, value);
            return this;
        }

        public RequestBuilder headers(Map<String, String> headers) {
            if (headers != null) {
                // putAll replaces the values of keys already present.
                request.headers.putAll(headers);
            }
            return this;
        }

        /**
         * Makes the request a download of url into dir/fileName, told to callback.
         */
        public RequestBuilder download(String dir, String fileName, String url, HttpResponseCallback callback) {
            // Replaces any url set before, while the method stays as set, so a POST download sends
            // an empty body.
            request.url = url;
            // File(dir, fileName) joins the two parts, and HttpHelper.save writes to this path.
            request.downloadFile = new File(dir, fileName);
            request.downloadCallback = callback;
            return this;
        }

        /**
         * A secure request is only sent over https: an http url is upgraded.
         */
        public RequestBuilder setSecure(boolean secure) {
            request.secure = secure;
            return this;
        }

        /**
         * The other name of {@link #setSecure}: an encrypted request goes over https only.
         */
        public RequestBuilder encrypt(boolean encrypt) {
            return setSecure(encrypt);
        }

        /**
         * Whether a redirect answer is followed (the default) or handed over as it is.
         */
        public RequestBuilder followRedirects(boolean follow) {
            request.followRedirects = follow;
            return this;
        }

        public HttpRequest build() {
            if (request.secure && request.url.startsWith("http:")) {
                request.url = "https:" + request.url.substring(5);
            }
            return request;
        }
    }

    /**
     * The other name of {@link RequestBuilder}.
     */
    public static class Builder extends RequestBuilder {
    }
}
