/*
 * Draws a horizontal divider that is a single full-width line when there is no title, and becomes
 * line, title, line when text is set. All four children are built once in initView; after that
 * only their visibility changes. hideTitle shows the lone line, showTitle shows the other three,
 * and setText chooses between them from the text. The color and size setters reach the children
 * directly.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.utils.Ut;

/**
 * 带分割文字的分割线
 */
public class DivLineView extends LinearLayout {

    private View topLine;
    private View middleLine;
    private TextView titleView;
    private View bottomLine;
    /**
     * Reused for each child's params during initView. Once initView finishes, it still refers to
     * the last line's params.
     */
    private LinearLayout.LayoutParams lineParams;

    public DivLineView(Context context) {
        super(context);
        initView(context);
    }

    public void setText(String text) {
        if (this.titleView != null) {
            this.titleView.setText(text);
            // The text is stored even when empty, but an empty value switches the view back to the
            // plain line.
            if (Ut.isStringEmpty(text)) {
                this.hideTitle();
            } else {
                this.showTitle();
            }
        }
    }

    public void setTextSize(int textSize) {
        if (this.titleView != null) {
            // This overload goes through TextView's single-argument setTextSize, which reads the
            // value as sp.
            this.titleView.setTextSize(textSize);
        }
    }

    public void setTextSize(int unit, float textSize) {
        if (this.titleView != null) {
            this.titleView.setTextSize(unit, textSize);
        }
    }

    public void setTitleColor(String colorString) {
        if (this.titleView != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without the leading #.
            this.titleView.setTextColor(Color.parseColor(colorString));
        }
    }

    public void setLineColor(String colorString) {
        if (this.topLine != null) {
            this.topLine.setBackgroundColor(Color.parseColor(colorString));
        }
        if (this.middleLine != null) {
            this.middleLine.setBackgroundColor(Color.parseColor(colorString));
        }
        if (this.bottomLine != null) {
            this.bottomLine.setBackgroundColor(Color.parseColor(colorString));
        }
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        topLine = new View(context);
        lineParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 1.0F)
        );
        // Weight 1 lets a line take the leftover width. The two lines around the title have
        // matching weights and 12dp margins, so they share what is left equally and the title sits
        // between them.
        lineParams.weight = 1;
        addView(topLine, lineParams);

        middleLine = new View(context);
        lineParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 1.0F)
        );
        // This 12dp margin, and the one on the last line, keep a gap on each side of the title.
        lineParams.rightMargin = DensityUtils.dip2px(context, 12.0F);
        lineParams.weight = 1;
        addView(middleLine, lineParams);

        titleView = new TextView(context);
        lineParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        addView(titleView, lineParams);

        bottomLine = new View(context);
        lineParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 1.0F)
        );
        lineParams.leftMargin = DensityUtils.dip2px(context, 12.0F);
        lineParams.weight = 1;
        addView(bottomLine, lineParams);

        // The view starts with no title, so only the first line is visible until setText receives
        // non-empty text.
        hideTitle();
    }

    private void showTitle() {
        // GONE rather than INVISIBLE, so hidden children take no space and the visible weighted
        // lines fill the row.
        this.topLine.setVisibility(View.GONE);
        this.middleLine.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        this.bottomLine.setVisibility(View.VISIBLE);
    }

    private void hideTitle() {
        this.topLine.setVisibility(View.VISIBLE);
        this.middleLine.setVisibility(View.GONE);
        this.titleView.setVisibility(View.GONE);
        this.bottomLine.setVisibility(View.GONE);
    }
}
