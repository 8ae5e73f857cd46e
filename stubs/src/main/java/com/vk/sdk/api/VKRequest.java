// Stand-in for the VK Android SDK 1.x API request (com.vk.sdk.api.VKRequest). VK can't be reached
// here: executing a request keeps it and tells its listener the outcome that a test or run set up
// with answerResponse or answerError; with none set up VK refuses it (VK_API_ERROR).
package com.vk.sdk.api;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VKRequest {

    public static abstract class VKRequestListener {
        public abstract void onComplete(VKResponse response);

        public abstract void onError(VKError error);
    }

    private static JSONObject sResponse;
    private static VKError sError;
    private static VKRequest sLastExecuted;

    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public VKRequest(String method) {
    }

    /**
     * The next requests are answered with this response.
     */
    public static void answerResponse(JSONObject json) {
        sResponse = json;
        sError = null;
    }

    /**
     * The next requests fail with this error.
     */
    public static void answerError(VKError error) {
        sError = error;
        sResponse = null;
    }

    public static VKRequest getLastExecuted() {
        return sLastExecuted;
    }

    public void addExtraParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public Map<String, Object> getMethodParameters() {
        return parameters;
    }

    public void executeWithListener(VKRequestListener listener) {
        sLastExecuted = this;
        if (sResponse == null) {
            listener.onError(sError != null ? sError : new VKError(VKError.VK_API_ERROR));
            return;
        }
        listener.onComplete(new VKResponse());
    }
}
