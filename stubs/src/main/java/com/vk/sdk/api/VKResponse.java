// Stand-in for the VK Android SDK 1.x API response (com.vk.sdk.api.VKResponse): the request and
// VK's JSON answer.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public VKRequest request;
    public JSONObject json;
}
