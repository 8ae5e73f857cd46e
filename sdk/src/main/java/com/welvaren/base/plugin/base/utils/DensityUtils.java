/*
 * dip2px does the conversion, and its three other names simply call it. The screen getters read
 * the same DisplayMetrics in pixels.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.Context;

/**
 * Converts dp to pixels and reads the screen size.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative values. For
        // example, 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * The width that keeps the image's aspect ratio at the given height.
     */
    public static float getWidthRatio(int width, int height, float heightRatio) {
        // A zero height returns 0 rather than dividing by zero. A 200x100 image at height 50 gives
        // 50 * 200 / 100 = 100.
        return height == 0 ? 0 : heightRatio * width / height;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
