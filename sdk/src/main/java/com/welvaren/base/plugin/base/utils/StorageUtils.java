/*
 * Builds one path from the mounted shared storage root, or else the app's files directory.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Paths on the device's storage.
 */
public class StorageUtils {

    /**
     * The shared storage's root followed by subPath; the app's files dir instead when no shared
     * storage is mounted.
     */
    public static String getSdCardPath(Context context, String subPath) {
        String root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getPath() : context.getFilesDir().getPath();
        // The two parts are joined as they are, so subPath needs its own leading separator.
        // "/game" gives the root followed by "/game".
        return root + subPath;
    }
}
