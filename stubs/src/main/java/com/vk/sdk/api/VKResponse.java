// Stand-in for the VK Android SDK 1.x API response (com.vk.sdk.api.VKResponse): VK's answer to a
// request.
package com.vk.sdk.api;

public class VKResponse {
}
