package com.welvaren.base.plugin.base.extension.image;

import android.app.Activity;

/**
 * Takes and picks images for the game through the system's camera and gallery.
 */
public class ImagePicker {

    private static ImagePicker sInstance;

    Activity activity;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }
}
