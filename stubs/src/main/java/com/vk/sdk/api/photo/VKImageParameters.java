// Stand-in for the VK Android SDK 1.x image upload parameters (com.vk.sdk.api.photo.VKImageParameters).
package com.vk.sdk.api.photo;

public class VKImageParameters {
    public static VKImageParameters pngImage() {
        return new VKImageParameters();
    }
}
