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
 * A platform reply told to the game's listener: 0 with the fields of its data as params, else
 * the reply's code (1 when there is no reply of that form) and msg.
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

    @Override
    public void onSuccess(HttpResponse response) {
        JsonResponseParser.parse(response.getBody(), new JsonResponseParser.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.add(key, json.optString(key));
                }
                tell(listener, 0, "success", params);
            }

            @Override
            public void onFailed(String resultMsg, JSONObject responseObj) {
                tell(listener, responseObj.optInt("code", 1), resultMsg, null);
            }

            @Override
            public void onException(Exception e) {
                tell(listener, 1, String.valueOf(e), null);
            }
        });
    }

    @Override
    public void onFailure(HttpError error) {
        tell(listener, 1, error.getMessage(), null);
    }
}
