/*
 * Image flow for uploads. openImagePicker starts the system picker, and the Activity's
 * onActivityResult gets a uri that getPathFromUri turns into a readable file path. decodeBitmap
 * loads that file, compressBitmap shrinks the bitmap, and saveBitmap writes it as a JPEG to
 * MediaStore and returns its uri. Each step returns null on failure and the next step passes a
 * null on, so a failed pick ends in a null uri. recycleBitmap frees bitmaps once the caller is
 * done with them.
 */
package com.welvaren.utils.common.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvaren.utils.Ut;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery and makes a smaller copy of it for upload, saved as a JPEG in
 * the shared image store.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * The picked image arrives in the Activity's onActivityResult under requestCode.
     */
    public static void openImagePicker(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // If no app can pick an image, the exception is logged and ignored, and no result
            // arrives.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Ut.logBaseException(TAG, e);
        }
    }

    /**
     * A file path of the image: the path of a file uri, else a copy of the content in the cache
     * (a picker's provider need not give a path). Null when it cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The copy always has the same name, so each pick overwrites the last, and a path returned
        // earlier then points at the new image.
        File file = new File(context.getCacheDir(), "welvaren_picked_image");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // A null stream from openInputStream ends in the catch and gives null; otherwise the
            // loop copies until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Ut.logBaseException(TAG, e);
            return null;
        }
    }

    public static Bitmap decodeBitmap(String path) {
        return Ut.isStringEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * The bitmap scaled down so that its longer side is maxSide pixels; a bitmap within that size
     * is returned as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        // For example 4000x3000 with maxSide 1000 gives scale 0.25 and a 1000x750 result; Math.max
        // keeps a very thin side at least one pixel wide.
        float scale = (float) maxSide / longer;
        // Filtering smooths the scaled image. The source bitmap is left as it is, and the caller
        // still owns and must recycle it.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Saves the bitmap as a JPEG (quality 90) in the shared image store; returns its content uri,
     * or null when saving failed.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The current time in milliseconds keeps the names of separate saves apart.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "welvaren_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // compress returns false when it cannot write. A null stream and a failed write
                // both become an IOException, so the catch removes the row.
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("cannot write " + uri);
                }
            }
            return uri;
        } catch (Exception e) {
            Ut.logBaseException(TAG, e);
            if (uri != null) {
                // Deletes the row inserted above, so a failed save leaves no empty entry in the
                // image store.
                Ut.delete(context, uri);
            }
            return null;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so a second call on the same bitmap does
        // nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
