/*
 * Shows a one-line label that, once given a fixed width, can spread its space-separated words
 * across that width instead of rendering them normally. setText keeps the full string in rawText.
 * While fixed width and auto spacing are both on and the text contains a space, setText hands
 * TextView an empty string, so TextView's own drawing shows nothing. onDraw applies the same test
 * and draws rawText word by word with equal gaps. setFixedWidth turns the mode on, and
 * setAutoSpaceSpacing switches between manual and normal rendering.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.welvaren.base.plugin.base.utils.DensityUtils;

/**
 * 固定宽度标签文本视图
 */
public class FixedWidthLabelTextView extends TextView {

    private int fixedWidth = 0;
    /**
     * Manual spacing applies only while this and fixedWidthEnabled are both true.
     * fixedWidthEnabled is set only by setFixedWidth.
     */
    private boolean autoSpaceSpacing = true;
    private boolean fixedWidthEnabled = false;
    private String rawText = "";

    public FixedWidthLabelTextView(Context context) {
        super(context);
        applyFixedWidth(context, null);
    }

    public FixedWidthLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFixedWidth(context, attrs);
    }

    public FixedWidthLabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFixedWidth(context, attrs);
    }

    private void applyFixedWidth(Context context, AttributeSet attrs) {
        if (fixedWidthEnabled) {
            setWidth(fixedWidth);
            setGravity(Gravity.CENTER_VERTICAL);
            setSingleLine(true);
            setMaxLines(1);
            setLines(1);
            setEllipsize(null);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // rawText holds the full string, so onDraw and setAutoSpaceSpacing can use it while
        // TextView holds an empty string.
        rawText = text != null ? text.toString() : "";

        if (fixedWidthEnabled && autoSpaceSpacing && rawText.contains(" ")) {
            super.setText("", type);
        } else {
            super.setText(text, type);
        }

        invalidate();
    }

    /**
     * 设置固定宽度
     */
    public void setFixedWidth(int dpWidth) {
        // The value is passed through DensityUtils.dip2px before becoming the view width. The view
        // is then forced to one line with no wrapping and no ellipsis.
        this.fixedWidth = DensityUtils.dip2px(getContext(), dpWidth);
        this.fixedWidthEnabled = true;

        setWidth(this.fixedWidth);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setMaxLines(1);
        setLines(1);
        setEllipsize(null);
        setHorizontallyScrolling(false);

        invalidate();
    }

    /**
     * 设置是否自动空格分开文字
     */
    public void setAutoSpaceSpacing(boolean autoSpaceSpacing) {
        this.autoSpaceSpacing = autoSpaceSpacing;

        if (autoSpaceSpacing) {
            // Going through setText reapplies the empty-content rule to rawText. The else branch
            // bypasses that rule, so TextView shows the whole string itself.
            setText(rawText);
        } else {
            super.setText(rawText, BufferType.NORMAL);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the same condition as in setText, so whenever TextView was handed an empty
        // string, the words are drawn here instead.
        if (fixedWidthEnabled && autoSpaceSpacing && !rawText.isEmpty() && rawText.contains(" ")) {
            drawJustifiedText(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /* 对齐绘制 */
    private void drawJustifiedText(Canvas canvas) {
        Paint paint = getPaint();
        // The view's own paint is used, so the words match its font and size. The color is read on
        // every draw so that it follows setTextColor.
        paint.setColor(getCurrentTextColor());

        String text = rawText;
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft();
        float baseline = getBaseline();

        // split drops trailing empty pieces but keeps leading and inner ones. Two spaces in a row
        // therefore yield an empty word that still takes a gap slot.
        String[] words = text.split(" ");
        // TextView holds "", so a lone word (its trailing spaces dropped by split) is drawn here.
        if (words.length <= 1) {
            canvas.drawText(words.length == 1 ? words[0] : "", startX, baseline, paint);
            return;
        }

        // The leftover width is shared by the gaps. For example, with width 100 px, no padding and
        // three words of 10 px each, 70 px remain, so each gap is 35 px; the words start at x 0,
        // 45 and 90, and the last ends at 100.
        float totalTextWidth = 0;
        for (String word : words) {
            totalTextWidth += paint.measureText(word);
        }

        // If the words together are wider than the view, this value goes negative and the words
        // are drawn overlapping instead of wrapping.
        float availableSpace = availableWidth - totalTextWidth;
        float spaceBetweenWords = availableSpace / (words.length - 1);

        float currentX = startX;
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            canvas.drawText(word, currentX, baseline, paint);
            currentX += paint.measureText(word);

            if (i < words.length - 1) {
                currentX += spaceBetweenWords;
            }
        }
    }
}
