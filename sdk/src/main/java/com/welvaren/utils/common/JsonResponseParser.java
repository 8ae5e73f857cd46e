/*
 * Callbacks run synchronously on the caller's thread, and exactly one of the three fires per parse
 * call.
 */
package com.welvaren.utils.common;

import org.json.JSONObject;

/**
 * Reads the platform's reply {"code":0,"msg":"...","data":...}. Code 0 hands data on: a JSON
 * object as a JSONObject, anything else as its text. Another code hands on msg and the reply.
 */
public class JsonResponseParser {

    public interface JsonCallback {
        void onSuccess(Object data);

        void onFailed(String resultMsg, JSONObject responseObj);

        void onException(Exception e);
    }

    public static void parse(String body, JsonCallback callback) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            // A body that does not parse as a JSON object goes to onException, and parsing stops.
            callback.onException(e);
            return;
        }
        // A missing or non-numeric code reads as -1, so it counts as a failure and onFailed gets
        // the whole reply.
        if (json.optInt("code", -1) != 0) {
            callback.onFailed(json.optString("msg", ""), json);
            return;
        }
        Object data = json.opt("data");
        if (data instanceof JSONObject) {
            callback.onSuccess(data);
        } else {
            // Missing data or a JSON null gives the empty string; arrays and numbers give their
            // text, so [1,2] becomes "[1,2]".
            callback.onSuccess(data == null || data == JSONObject.NULL ? "" : data.toString());
        }
    }
}
