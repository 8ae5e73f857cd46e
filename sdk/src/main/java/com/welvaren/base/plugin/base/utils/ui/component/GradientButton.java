/*
 * A centred TextView styled as a button, with padding helpers, a rounded left-to-right two-colour
 * gradient background that has a border in the first colour, and a text shadow. The stroke width
 * and shadow radius setters only store values. They take effect on the next setBackgroundColors or
 * applyStyle call, so set them first. Changing them afterwards does nothing until that call is
 * repeated.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text button on a rounded two-colour gradient. RoundButton is its other name; the methods
 * named setButton... and setGradientBackground are the other names of TextView's and
 * setBackgroundColors.
 */
public class GradientButton extends TextView {

    /**
     * Border width in pixels, read only while a background is being built; it is 0 until
     * setStrokeWidth is called.
     */
    private int strokeWidth;
    /**
     * Blur radius passed to setShadowLayer by applyStyle; it is 0 until set.
     */
    private int shadowRadius;

    public GradientButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setInsets(int horizontal, int vertical) {
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void setHorizontalPadding(int px) {
        // Keeps the current top and bottom padding and changes only left and right;
        // setVerticalPadding below does the reverse.
        setPadding(px, getPaddingTop(), px, getPaddingBottom());
    }

    public void setVerticalPadding(int px) {
        setPadding(getPaddingLeft(), px, getPaddingRight(), px);
    }

    /**
     * The border of the next background, in the main colour.
     */
    public void setStrokeWidth(int px) {
        strokeWidth = px;
    }

    public void setShadowRadius(int px) {
        shadowRadius = px;
    }

    /**
     * Casts the text's shadow set by setShadowRadius (0: none).
     */
    public void applyStyle() {
        // With offsets 0,0 the shadow sits evenly around the glyphs instead of dropping to one
        // side.
        setShadowLayer(shadowRadius, 0, 0, 0x40000000);
    }

    /**
     * mainColor to subColor from left to right ("#AARRGGBB").
     */
    public void setBackgroundColors(String mainColor, String subColor, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(mainColor), Color.parseColor(subColor)});
        drawable.setCornerRadius(radiusPx);
        // The border reuses mainColor, with whatever width setStrokeWidth last stored.
        drawable.setStroke(strokeWidth, Color.parseColor(mainColor));
        setBackground(drawable);
    }

    public void setGradientBackground(String mainColor, String subColor, int radiusPx) {
        setBackgroundColors(mainColor, subColor, radiusPx);
    }

    public void setButtonTextSize(int unit, int size) {
        setTextSize(unit, size);
    }

    public void setContentGravity(int gravity) {
        setGravity(gravity);
    }

    public void setButtonTextColor(int color) {
        setTextColor(color);
    }

    public void setButtonText(String text) {
        setText(text);
    }
}
