/*
 * Builds GradientDrawable shapes from colour strings or ints, with radii in pixels. It sets them
 * as view backgrounds, makes title text bold and renders any Drawable into a Bitmap. The string
 * forms go through Color.parseColor, which throws IllegalArgumentException for a colour it cannot
 * read. The extra names all call the first method of their group.
 */
package com.welvaren.base.plugin.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Backgrounds and bitmaps for views built in code (also named ViewStyleUtils).
 */
public class ViewStyler {

    /**
     * A solid background of colour ("#AARRGGBB") with rounded corners.
     */
    public static void setRoundBackground(View view, String color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        // parseColor also accepts "#RRGGBB", which is opaque, and names such as "red".
        drawable.setColor(Color.parseColor(color));
        // One radius applies to all four corners, and 0 gives square corners.
        drawable.setCornerRadius(radiusPx);
        view.setBackground(drawable);
    }

    public static void setRoundedBackground(View view, String color, int radiusPx) {
        setRoundBackground(view, color, radiusPx);
    }

    public static void applyRoundBackground(View view, String color, int radiusPx) {
        setRoundBackground(view, color, radiusPx);
    }

    /**
     * A title's text: bold (also named applyTitleStyle and styleTitle).
     */
    public static void applyTextStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void applyTitleStyle(TextView textView) {
        applyTextStyle(textView);
    }

    public static void styleTitle(TextView textView) {
        applyTextStyle(textView);
    }

    /**
     * A solid shape of colour ("#AARRGGBB") with rounded corners.
     */
    public static GradientDrawable createRoundRect(String color, int radiusPx) {
        // The only step that turns the string into an int. createRoundedDrawable does the rest.
        return createRoundedDrawable(Color.parseColor(color), radiusPx);
    }

    public static GradientDrawable createRoundedDrawable(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    /**
     * A shape of fill colour with a stroke of strokeColor, strokeWidthPx wide, and rounded corners.
     */
    public static GradientDrawable createStrokeRoundRectDrawable(String color, String strokeColor, int strokeWidthPx, int radiusPx) {
        // Fill and radius come from createRoundRect, and the stroke is added to that same
        // drawable.
        GradientDrawable drawable = createRoundRect(color, radiusPx);
        // A bad stroke colour throws here, after the fill is parsed, so nothing is returned.
        drawable.setStroke(strokeWidthPx, Color.parseColor(strokeColor));
        return drawable;
    }

    public static GradientDrawable createBackground(String color, String strokeColor, int strokeWidthPx, int radiusPx) {
        return createStrokeRoundRectDrawable(color, strokeColor, strokeWidthPx, radiusPx);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy, so changing the result changes the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shapes and colour drawables report -1 as their intrinsic size. max(1, ...) keeps the
        // bitmap at least 1x1, because createBitmap rejects sizes below 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas, or the drawable draws at its old bounds, which may be
        // empty, and leaves the bitmap blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
