/*
 * Static helpers for the web dialogs' sizes and images. dpiToPx and getDrawable pass on the
 * Context saved by init, so calling them before init hands them null.
 */
package com.lanvelor.common.fromfn.web.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.utils.DensityUtils;

/**
 * Screen size, dp and images of the web dialogs, through the SDK's DensityUtils and
 * DrawableLoader; init(Context) comes first.
 */
public class Config {
    public static int screenWidth;
    public static int screenHeight;
    private static Context sContext;

    public static void init(Context context) {
        // The application Context is kept rather than the caller's, so this static field holds no
        // Activity.
        sContext = context.getApplicationContext();
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
    }

    public static int dpiToPx(float dp) {
        return DensityUtils.dip2px(sContext, dp);
    }

    public static Drawable getDrawable(String fileName) {
        return DrawableLoader.loadDrawable(sContext, fileName);
    }
}
