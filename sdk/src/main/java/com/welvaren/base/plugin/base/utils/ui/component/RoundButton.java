/*
 * A subclass of GradientButton that adds more alias setters. They forward straight to TextView's
 * text size, gravity and colour, and to setBackgroundColors. It keeps no state.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;

/**
 * The other name of {@link GradientButton}, with its other method names.
 */
public class RoundButton extends GradientButton {

    public RoundButton(Context context) {
        super(context);
    }

    public void setFontSize(int unit, int size) {
        setTextSize(unit, size);
    }

    public void setTextGravity(int gravity) {
        setGravity(gravity);
    }

    public void setTextColorInt(int color) {
        setTextColor(color);
    }

    public void setGradient(String mainColor, String subColor, int radiusPx) {
        setBackgroundColors(mainColor, subColor, radiusPx);
    }
}
