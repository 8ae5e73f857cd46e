/*
 * Fills a rounded rectangle in the paint's colour across the view's width. Each setter stores its
 * value and calls invalidate, so the next onDraw uses it.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A coloured strip along the top edge of a card, its top corners following the card's radius.
 */
public class TopLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Corner radius in pixels; it stays 0 until setRadius is called, and 0 draws square corners.
     */
    private int radius;

    public TopLineView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn taller than the view and cut at its bottom edge, so only the top corners round.
        rect.set(0, 0, getWidth(), getHeight() + radius * 2);
        // Example: with height 4 and radius 8 the rect spans y 0 to 20, so the lower corner arcs
        // (y 12 to 20) fall outside the view and are clipped.
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
