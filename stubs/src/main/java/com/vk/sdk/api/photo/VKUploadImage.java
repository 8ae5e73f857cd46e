// Stand-in for the VK Android SDK 1.x image to upload with a post (com.vk.sdk.api.photo.VKUploadImage).
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

public class VKUploadImage {
    public VKUploadImage(Bitmap data, VKImageParameters params) {
    }
}
