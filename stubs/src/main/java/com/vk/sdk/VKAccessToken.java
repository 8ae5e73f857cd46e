// Stand-in for the VK Android SDK 1.x access token (com.vk.sdk.VKAccessToken) of a signed-in user.
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
}
