/*
 * Loads the SDK's images from assets by file name and caches each decoded Bitmap in a static map.
 * It also builds pressed/normal selectors from them. Every call hands out a fresh BitmapDrawable
 * over the shared bitmap, so callers can change bounds or state independently. init must run
 * before load. The one loadDrawable variant that takes a Context can do that init itself, and it
 * also reads absolute file paths, which are never cached.
 */
package com.welvaren.base.plugin.base.init.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.welvaren.utils.Ut;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Images of the SDK, read by file name from assets/welvaren_res/ and kept once read.
 */
public class DrawableLoader {

    static final String ASSET_DIR = "welvaren_res/";

    private static Context sContext;
    private static final Map<String, Bitmap> sCache = new HashMap<String, Bitmap>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * A new drawable of the named image; null when there is no such image.
     */
    public static Drawable load(String name) {
        // This returns null before init or for an empty name, rather than failing.
        if (sContext == null || Ut.isStringEmpty(name)) {
            return null;
        }
        Bitmap bitmap = sCache.get(name);
        if (bitmap == null) {
            try {
                InputStream in = sContext.getAssets().open(ASSET_DIR + name);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Ut.logBaseE("DrawableLoader", "no image " + name);
                return null;
            }
            // decodeStream gives null for data that is not an image. Nothing is cached then, so
            // the next call tries again.
            if (bitmap == null) {
                return null;
            }
            sCache.put(name, bitmap);
        }
        // Each call wraps the cached bitmap in a new drawable instead of sharing one drawable
        // object.
        return new BitmapDrawable(sContext.getResources(), bitmap);
    }

    public static Drawable getDrawable(String name) {
        return load(name);
    }

    public static Drawable loadDrawable(String name) {
        return load(name);
    }

    /**
     * An absolute path (a name starting with "/") is read from that file each time; any other
     * name as {@link #load}.
     */
    public static Drawable loadDrawable(Context context, String name) {
        // The first caller's context initialises the loader if init was never called.
        if (sContext == null) {
            init(context);
        }
        if (name != null && name.startsWith("/")) {
            // An absolute path is decoded on each call and bypasses the cache.
            Bitmap bitmap = BitmapFactory.decodeFile(name);
            return bitmap == null ? null : new BitmapDrawable(sContext.getResources(), bitmap);
        }
        return load(name);
    }

    /**
     * Shows pressed while pressed, checked or selected; normal otherwise.
     */
    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches. The pressed states must be added
        // before the empty state set, which matches everything.
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            drawable.addState(new int[]{android.R.attr.state_checked}, pressed);
            drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        }
        // With a null normal there is no fallback entry, so the drawable shows nothing outside the
        // pressed, checked and selected states.
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }

    public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
        return createSelector(normal, pressed);
    }

    public static StateListDrawable loadStateDrawable(Drawable normal, Drawable pressed) {
        return createSelector(normal, pressed);
    }

    public static StateListDrawable loadSelector(String name, String pressedName) {
        // A missing pressed image yields null, so the selector then shows only the normal image.
        return createSelector(load(name), load(pressedName));
    }

    public static void clearCache() {
        // This only drops the cache. Drawables already handed out keep their bitmaps, and later
        // loads decode again.
        sCache.clear();
    }
}
