/*
 * Runs requests through the HttpHelper singleton against PlatformServer, which is seeded with a
 * game config for client-1. The execute helper gives each request a callback that stores the
 * response or the error in result[0], and in result[1] whether the callback ran on the main
 * looper. It then blocks through TestSupport.await until result[0] is set. The tests cover a POST
 * with form params, a GET with query params, an error status arriving as a response, and an
 * unreachable host arriving as a failure.
 */
package com.welvaren.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.welvaren.TestSupport;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /**
     * Filled by the callback, because an anonymous class can't assign locals: slot 0 holds the
     * HttpResponse or HttpError, and slot 1 a Boolean for whether the callback ran on the main
     * looper. JUnit makes a new test object for each test, so the array starts empty every time.
     */
    private final Object[] result = new Object[2];

    @Before
    public void startServer() throws Exception {
        PlatformServer.start();
        // The config is keyed by client ID; the server returns it as a JSON string under content,
        // which the POST test parses twice.
        PlatformServer.state().gameConfigs.put("client-1", "{\"open_praise_guide\":\"no\"}");
    }

    private void execute(HttpRequest request) throws Exception {
        HttpHelper.getInstance().execute(request, new HttpResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                result[0] = response;
                // Compared with the main looper to show which thread answered; the tests assert it
                // for both success and failure.
                result[1] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFailure(HttpError error) {
                result[0] = error;
                result[1] = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        // Returns once either callback has stored its result in slot 0.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
    }

    @Test
    public void postsFormParamsAndAnswersOnTheMainThread() throws Exception {
        execute(new HttpRequest.RequestBuilder().url("https://api.sdk-platform.example/sdk/game/config")
                .method(HttpRequest.Method.POST).addParam("client_id", "client-1").build());
        HttpResponse response = (HttpResponse) result[0];
        assertTrue(response.isSuccessful());
        // The body's content field is itself a JSON string, so it is parsed a second time.
        JSONObject content = new JSONObject(new JSONObject(response.getBody()).getString("content"));
        assertEquals("no", content.getString("open_praise_guide"));
        assertTrue((Boolean) result[1]);
    }

    @Test
    public void getSendsParamsInTheQuery() throws Exception {
        // Uses the other builder, with HttpMethod and param; the GET carries client_id in the
        // query, and the config key in the body shows the server got it.
        execute(new HttpRequest.Builder().url("https://api.sdk-platform.example/sdk/game/config")
                .method(HttpRequest.HttpMethod.GET).param("client_id", "client-1").build());
        assertTrue(((HttpResponse) result[0]).getBody().contains("open_praise_guide"));
    }

    @Test
    public void anErrorStatusIsAnAnswer() throws Exception {
        execute(new HttpRequest.RequestBuilder().url("https://api.sdk-platform.example/no/such/path").build());
        HttpResponse response = (HttpResponse) result[0];
        // A 404 still arrives through onSuccess as a response, and isSuccessful is false for it.
        assertEquals(404, response.getCode());
        assertFalse(response.isSuccessful());
    }

    @Test
    public void noConnectionIsAFailure() throws Exception {
        // No server answers for this host, so the request ends in onFailure with an HttpError
        // instead of a response.
        execute(new HttpRequest.RequestBuilder().url("https://unknown.sdk-platform.example/").build());
        assertNotNull(((HttpError) result[0]).getMessage());
        // Failures are delivered on the main looper as well.
        assertTrue((Boolean) result[1]);
    }
}
