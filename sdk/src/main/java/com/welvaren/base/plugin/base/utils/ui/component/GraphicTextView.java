/*
 * Draws outlined text by running TextView's own draw twice. The first pass uses the outer color, a
 * wider stroke and a shadow; the second draws the inner color and inner stroke on top. When the
 * outline is switched off, only the second, plain draw happens. The setters only store values,
 * which take effect on the next draw.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 画出文字双边的线条，用作带描边TextView
 */
public class GraphicTextView extends TextView {

    private int outerColor = 0xff2c0a03;
    private int innerColor = 0xfff2b36e;
    private boolean drawOutline = true;
    private int innerStrokeWidth = 0;
    private int outerStrokeWidth = 5;
    private int outerShadowColor = 0xb52c0a03;
    private int innerShadowColor = 0x00000000;
    private Paint.Style strokeStyle = Paint.Style.FILL_AND_STROKE;

    public GraphicTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both passes use strokeStyle. With the default FILL_AND_STROKE, the first pass fills and
        // thickens the glyphs, so the edge left visible around the second pass forms the outline.
        if (this.drawOutline) {
            applyTextColor(outerColor);
            getPaint().setStrokeWidth(outerStrokeWidth);
            getPaint().setStyle(strokeStyle);
            getPaint().setFakeBoldText(false);
            getPaint().setShadowLayer(2f, 1.0f, 1f, outerShadowColor);
            super.onDraw(canvas);

            // The paint is set up for the inner pass here, and the super.onDraw below draws it;
            // that call is shared with the outline-off case.
            applyTextColor(innerColor);
            getPaint().setStrokeWidth(innerStrokeWidth);
            getPaint().setStyle(strokeStyle);
            getPaint().setFakeBoldText(false);
            // A zero blur radius removes the shadow set for the first pass, so the inner text
            // draws without one.
            getPaint().setShadowLayer(0.0F, 0, 0, innerShadowColor);
        }

        super.onDraw(canvas);
    }

    private void applyTextColor(int color) {
        try {
            // Writes the color field that TextView reads when drawing, without going through
            // setTextColor. If the field cannot be reached or set, the exception is caught and the
            // public setter is used instead.
            Field field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.set(this, color);
            field.setAccessible(false);
        } catch (Exception e) {
            setTextColor(color);
        }
        getPaint().setColor(color);
    }

    public void setDrawSideLine(boolean draw) {
        this.drawOutline = draw;
    }
    public void setInSideShadowColor(int insideshadow) {
        this.innerShadowColor = insideshadow;
    }
    public void setInSideStrokeWidth(int insidewidth) {
        this.innerStrokeWidth = insidewidth;
    }
    public void setInSideUserColor(int insidecolor) {
        this.innerColor = insidecolor;
    }
    public void setOutSideShadowColor(int outsideshadow) {
        this.outerShadowColor = outsideshadow;
    }
    public void setOutSideStrokeWidth(int outsidewidth) {
        this.outerStrokeWidth = outsidewidth;
    }
    public void setOutSideUserColor(int outsidecolor) {
        this.outerColor = outsidecolor;
    }
    public void setPaintStyle(Paint.Style paintstyle) {
        this.strokeStyle = paintstyle;
    }
}
