// Stand-in for the VK Android SDK 1.x image upload parameters (com.vk.sdk.api.photo.VKImageParameters).
package com.vk.sdk.api.photo;

public class VKImageParameters {
    public String mImageType;

    public static VKImageParameters pngImage() {
        VKImageParameters parameters = new VKImageParameters();
        parameters.mImageType = "png";
        return parameters;
    }
}
