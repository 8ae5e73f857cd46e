/*
 * Runs HTTP requests over HttpURLConnection. execute and download hand the work to a shared thread
 * pool and post the outcome to the main thread through one Handler, while send does the network
 * call on the calling thread. execute wraps send, and download wraps save, which streams the body
 * into a file. Helpers differ only in timeout: getInstance and getDefault give one lazily made
 * shared helper, and withTimeout makes a new one each call. Any exception in the worker becomes an
 * HttpError in onFailure.
 */
package com.welvaren.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.utils.Ut;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests on a background thread and tells the callback on the main thread.
 */
public class HttpHelper {

    /**
     * Milliseconds, that is 15 seconds: the default for send and the fixed value that save always
     * uses.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Created on the first getInstance call; synchronized keeps it to one instance when several
     * threads ask at once.
     */
    private static HttpHelper sInstance;

    /**
     * Shared by every helper, the ones with their own timeout too.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every callback runs on the main thread in the order it was
     * posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds, used for both the connect and the read timeout in send.
     */
    private int timeout = TIMEOUT;

    public static synchronized HttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HttpHelper();
        }
        return sInstance;
    }

    public static HttpHelper getDefault() {
        return getInstance();
    }

    /**
     * A helper whose requests give up after the given seconds.
     */
    public static HttpHelper withTimeout(int seconds) {
        HttpHelper helper = new HttpHelper();
        // Example: 30 seconds gives 30000 ms. No range check is made; HttpURLConnection treats 0
        // as no timeout.
        helper.timeout = seconds * 1000;
        return helper;
    }

    public void execute(final HttpRequest request, final HttpResponseCallback callback) {
        // The cached pool makes a new thread whenever no idle one is free, so requests run
        // concurrently and their callbacks can arrive in any order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final HttpResponse response = send(request);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed; the request is still sent and its result
                            // dropped.
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Logged on the worker thread. Every exception from send lands here, a bad url
                    // included, and goes to onFailure.
                    Ut.logCommonE("HttpHelper", request.getUrl() + " " + e);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(new HttpError(e));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Saves the body of a download request (RequestBuilder.download) into its file on a background
     * thread and tells its callback on the main thread: onSuccess with the status code and the
     * saved file's path (for a non-2xx answer nothing is saved and the path is ""), onFailure
     * when there is no answer or the file cannot be written.
     */
    public void download(final HttpRequest request) {
        final HttpResponseCallback callback = request.getDownloadCallback();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                Exception error = null;
                try {
                    response = save(request);
                } catch (Exception e) {
                    Ut.logCommonE("HttpHelper", request.getUrl() + " " + e);
                    error = e;
                }
                // Copied into finals for the posted Runnable; after the try exactly one of result
                // and failure is set.
                final HttpResponse result = response;
                final Exception failure = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a callback the file is still saved; only the report is skipped.
                        if (callback == null) {
                            return;
                        }
                        if (failure != null) {
                            callback.onFailure(new HttpError(failure));
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    private HttpResponse save(HttpRequest request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // The fixed default limits a download, not this helper's timeout.
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (request.getMethod() == HttpRequest.Method.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // For POST an empty body is sent: the output stream is opened and closed with
                // nothing written.
                connection.getOutputStream().close();
            }
            // Sends the request and blocks until the status line arrives.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // Returned without reading the body, so no file is created or touched.
                return new HttpResponse(code, "");
            }
            // Written beside the file first, so a broken transfer never leaves a partial image.
            File file = request.getDownloadFile();
            // Example: dir/a.png is first written as dir/a.png.part and renamed only after the
            // copy completes.
            File part = new File(file.getPath() + ".part");
            // The result is ignored; if the folder cannot be made, opening the stream throws and
            // download reports a failure.
            file.getParentFile().mkdirs();
            // copy closes both the file stream and the body stream, so the part file is complete
            // before the rename.
            copy(connection.getInputStream(), new FileOutputStream(part));
            // A failed rename leaves the part file in place and reports the failure through this
            // exception.
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            return new HttpResponse(code, file.getPath());
        } finally {
            // Runs on both return paths and on any exception.
            connection.disconnect();
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Sends the request on the calling thread and reads the whole answer.
     */
    public HttpResponse send(HttpRequest request) throws Exception {
        boolean isPost = request.getMethod() == HttpRequest.Method.POST;
        String url = request.getUrl();
        String query = Ut.encodeUrl(request.getUrlParams());
        String form = Ut.encodeUrl(request.getPostParams());
        // For a GET the form params follow the query params, while for a POST they become the
        // body. Example: with query q and form f, a GET to "u?x=1" goes to "u?x=1&q&f".
        if (!isPost && form.length() > 0) {
            query = query.length() > 0 ? query + "&" + form : form;
        }
        if (query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Any method other than POST is sent as GET.
            connection.setRequestMethod(isPost ? "POST" : "GET");
            connection.setInstanceFollowRedirects(request.isFollowRedirects());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (isPost) {
                connection.setDoOutput(true);
                // Set after the caller's headers, so it replaces any Content-Type given there.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                // The form goes out as UTF-8 bytes, and closing the stream ends the body before
                // the response is read.
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // From 400 up the body is in the error stream, which can be null, in which case
            // readAll gives "". Below 400, an unfollowed redirect included, the normal stream is
            // read.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // The whole body is held in memory as one string.
            return new HttpResponse(code, readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The whole stream as UTF-8 text, "" for a null stream; closes the stream.
     */
    public static String readAll(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // Bytes are decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }

    /**
     * Copies the stream into out; closes both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Reads in 4096-byte chunks; read returns -1 only at the end of the stream.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Both streams are closed whether or not the copy fails, out first.
            out.close();
            in.close();
        }
    }
}
