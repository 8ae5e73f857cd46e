/*
 * Turns an HTTP response into a call on the game's SsjjHaiWaiListener. onSuccess lets
 * JsonResponseParser sort the body into success data, a failed reply or an exception, and each
 * path ends in onReply or onError; transport failures go straight to onError with -1. Subclasses
 * override onReply or onError to change what the game hears, and tell is the null-safe way to
 * notify.
 */
package com.welvaren.base.plugin.base.extension;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.common.JsonResponseParser;
import com.welvaren.utils.http.HttpResponseCallback;
import com.welvaren.utils.http.core.error.HttpError;
import com.welvaren.utils.http.core.model.HttpResponse;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * A platform reply {"code":0,"msg":"","data":{...}}: onReply with its data, else onError with
 * the reply's code (-1: no reply or none of that form) and msg. By default they tell the game's
 * listener 0 with the fields of the data as params, else the code (1 for -1) and msg.
 */
public class ListenerReply extends HttpResponseCallback {

    private final SsjjHaiWaiListener listener;

    public ListenerReply(SsjjHaiWaiListener listener) {
        this.listener = listener;
    }

    public static void tell(SsjjHaiWaiListener listener, int code, String msg, SsjjHaiWaiParams params) {
        if (listener != null) {
            listener.onCallback(code, msg, params);
        }
    }

    protected void onReply(JSONObject data) {
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        // Each data field becomes a string param via optString, so numbers and nested objects
        // arrive as text; for example {"uid":7} gives uid "7".
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.add(key, data.optString(key));
        }
        tell(listener, 0, "success", params);
    }

    protected void onError(int code, String msg) {
        // -1 marks a missing or malformed reply, and the game gets 1 instead; for example
        // onFailure leads to 1 with the error's message.
        tell(listener, code == -1 ? 1 : code, msg, null);
    }

    @Override
    public void onSuccess(HttpResponse response) {
        JsonResponseParser.parse(response.getBody(), new JsonResponseParser.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                // Success data that is not an object, such as an array, is treated as an empty
                // object and gives no params.
                onReply(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
            }

            @Override
            public void onFailed(String resultMsg, JSONObject responseObj) {
                onError(responseObj.optInt("code", -1), resultMsg);
            }

            @Override
            public void onException(Exception e) {
                onError(-1, String.valueOf(e));
            }
        });
    }

    @Override
    public void onFailure(HttpError error) {
        onError(-1, error.getMessage());
    }
}
