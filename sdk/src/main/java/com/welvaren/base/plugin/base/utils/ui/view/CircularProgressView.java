/*
 * Draws a 300-degree arc and spins the whole view by animating its rotation property from 0 to 360
 * forever. The colour is either the paint's single colour or a SweepGradient shader built from
 * colors. That shader depends on the view's centre, so it is rebuilt on every size or
 * colour-setting change and skipped while the width is still 0. startLoading and stopLoading own
 * the single animator, and only stopLoading ends the repeating animation.
 */
package com.welvaren.base.plugin.base.utils.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.welvaren.base.plugin.base.utils.DensityUtils;

/**
 * A spinning open ring (40dp unless sized otherwise) in one colour or a sweep of colours.
 */
public class CircularProgressView extends View {

    private static final int[] RAINBOW = {Color.RED, 0xFFFF7F00, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF4B0082, 0xFF8F00FF};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    // null: one colour (the paint's); otherwise the colours swept round the ring.
    private int[] colors;
    private boolean sharpGradient;
    private long duration = 1000;
    private ObjectAnimator animator;

    public CircularProgressView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3dp wide; onDraw insets the oval by half this width.
        paint.setStrokeWidth(DensityUtils.dip2px(context, 3));
    }

    public void setColor(int color) {
        // Clearing colors stops a later updateShader, for example one from a resize, from
        // restoring the old gradient.
        colors = null;
        paint.setShader(null);
        paint.setColor(color);
        invalidate();
    }

    public void setGradientColors(int startColor, int endColor) {
        setCustomColors(new int[]{startColor, endColor});
    }

    public void setRainbowMode() {
        setCustomColors(RAINBOW);
    }

    public void setCustomColors(int[] colors) {
        // One colour cannot form a gradient, so it falls back to the single-colour path.
        if (colors.length == 1) {
            setColor(colors[0]);
            return;
        }
        // The array is stored as given, not copied, so changing it later alters the next shader
        // that gets built.
        this.colors = colors;
        updateShader();
    }

    /**
     * Sharp: each colour fills its own band of the ring instead of fading into the next.
     */
    public void setUseSharpGradient(boolean sharp) {
        sharpGradient = sharp;
        updateShader();
    }

    /**
     * Milliseconds per turn.
     */
    public void setAnimationDuration(long durationMs) {
        duration = durationMs;
        // Also applied to the current animator, if any, not only to the next one.
        if (animator != null) {
            animator.setDuration(durationMs);
        }
    }

    public void startLoading() {
        // Cancelling any previous animator first means repeated calls never stack two spins.
        stopLoading();
        // Animating View's rotation turns the whole view, so onDraw can always draw the arc at the
        // same fixed angles.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void updateShader() {
        // SweepGradient needs the centre, which is unknown before layout. onSizeChanged calls this
        // again once the width is set.
        if (colors != null && getWidth() > 0) {
            int[] sweepColors = colors;
            float[] positions = null;
            if (sharpGradient) {
                // Each colour is listed twice, with matching positions at the band edges, so
                // neighbouring colours never blend. For example, colours a and b become [a,a,b,b]
                // at positions [0,0.5,0.5,1]: a fills the first half turn and b the second.
                int n = colors.length;
                sweepColors = new int[n * 2];
                positions = new float[n * 2];
                for (int i = 0; i < n; i++) {
                    sweepColors[2 * i] = sweepColors[2 * i + 1] = colors[i];
                    positions[2 * i] = (float) i / n;
                    positions[2 * i + 1] = (float) (i + 1) / n;
                }
            }
            // With positions null, SweepGradient spaces the colours evenly and fades between them.
            paint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, sweepColors, positions));
        }
        // Invalidates even when no shader is built, so single-colour changes and early calls still
        // redraw.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp is only the preferred size; resolveSize gives way to an exact size or a smaller
        // limit from the parent.
        int size = DensityUtils.dip2px(getContext(), 40);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the
        // stroke and its round caps inside the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // An open ring, so the turning shows.
        canvas.drawArc(oval, 0, 300, false, paint);
    }
}
