/*
 * Builds a tappable row or column from an icon ImageView and a TextView, swapping the icon between
 * two drawables as a boolean state flips. The constructor converts dp defaults to pixels, loads
 * both icons, lays the children out icon-first and makes a click toggle the state.
 * setImagePosition rebuilds the children from the stored size and spacing, while setImageSize and
 * setSpacing also patch the live layout params, so either order of calls keeps the layout
 * consistent. State changes go through setChecked, which redraws the icon and then notifies the
 * listener.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.utils.DensityUtils;

/**
 * 自定义复选框
 */
public class CustomCheckBox extends LinearLayout {

    /**
     * Where the icon sits relative to the text: LEFT and RIGHT give a horizontal row, TOP and
     * BOTTOM a vertical column.
     */
    public enum ImagePosition {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    private ImageView iconView;
    private TextView textView;
    private boolean checked = false;

    private Drawable checkedIcon;
    private Drawable uncheckedIcon;

    /**
     * Icon size, text size and gap, all in pixels. They are kept so setImagePosition can rebuild
     * layout params after the children are removed.
     */
    private int iconWidth;
    private int iconHeight;
    private int textSize;
    private int spacing;

    /**
     * A single listener, replaced by each setOnCheckedChangeListener call. While it is null, state
     * changes are silent.
     */
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked);
    }

    public CustomCheckBox(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The defaults are 20dp icons, 12dp text and an 8dp gap, converted to pixels once here.
        iconWidth = DensityUtils.dip2px(context, 20.0F);
        iconHeight = DensityUtils.dip2px(context, 20.0F);
        textSize = DensityUtils.dip2px(context, 12.0F);
        spacing = DensityUtils.dip2px(context, 8.0F);

        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        textView = new TextView(context);
        // The size is already in pixels, so the unit is PX rather than the TextView default.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The icons must be loaded before updateIcon below reads them. The state starts unchecked,
        // so the unchecked drawable shows first.
        loadIcons();

        setImagePosition(ImagePosition.LEFT);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        updateIcon();
    }

    private void loadIcons() {
        checkedIcon = DrawableLoader.loadDrawable("ic_rn_checked.png");
        uncheckedIcon = DrawableLoader.loadDrawable("ic_rn_unchecked.png");
    }

    /**
     * 设置图片与文字的位置摆放
     */
    public void setImagePosition(ImagePosition position) {
        // Both children are detached and re-added with fresh params, so margins from an earlier
        // position or setSpacing call are dropped. The gap always goes on whichever child comes
        // second: RIGHT, for example, puts the text first and gives the icon the left margin.
        removeAllViews();

        LayoutParams iconParams = new LayoutParams(iconWidth, iconHeight);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        switch (position) {
            case LEFT:
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER_VERTICAL);
                textParams.leftMargin = spacing;
                addView(iconView, iconParams);
                addView(textView, textParams);
                break;

            case RIGHT:
                setOrientation(HORIZONTAL);
                setGravity(Gravity.CENTER_VERTICAL);
                iconParams.leftMargin = spacing;
                addView(textView, textParams);
                addView(iconView, iconParams);
                break;

            case TOP:
                setOrientation(VERTICAL);
                setGravity(Gravity.CENTER_HORIZONTAL);
                textParams.topMargin = spacing;
                addView(iconView, iconParams);
                addView(textView, textParams);
                break;

            case BOTTOM:
                setOrientation(VERTICAL);
                setGravity(Gravity.CENTER_HORIZONTAL);
                iconParams.topMargin = spacing;
                addView(textView, textParams);
                addView(iconView, iconParams);
                break;
        }
    }

    /**
     * 设置图片大小
     */
    public void setImageSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;

        // The params are null only before the icon has been added. In that case only the stored
        // size changes, and setImagePosition applies it later.
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            iconView.setLayoutParams(params);
        }
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(int size) {
        this.textSize = size;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置图片间隔
     */
    public void setSpacing(int spacingPx) {
        this.spacing = spacingPx;

        LayoutParams textParams = (LayoutParams) textView.getLayoutParams();
        LayoutParams iconParams = (LayoutParams) iconView.getLayoutParams();

        // There is nothing to patch until both children carry params. The stored spacing is still
        // used by the next setImagePosition.
        if (textParams == null || iconParams == null) return;

        // Clearing all four margins first stops an old gap lingering on the other child after the
        // order has changed.
        textParams.leftMargin = 0;
        textParams.topMargin = 0;
        iconParams.leftMargin = 0;
        iconParams.topMargin = 0;

        if (getOrientation() == HORIZONTAL) {
            // Child order decides which side gets the gap. With the icon at index 0 and the text
            // at 1, the text gets the margin; with RIGHT or BOTTOM the icon is at index 1 and gets
            // it instead.
            if (indexOfChild(iconView) < indexOfChild(textView)) {
                textParams.leftMargin = spacingPx;
            } else {
                iconParams.leftMargin = spacingPx;
            }
        } else {
            if (indexOfChild(iconView) < indexOfChild(textView)) {
                textParams.topMargin = spacingPx;
            } else {
                iconParams.topMargin = spacingPx;
            }
        }

        textView.setLayoutParams(textParams);
        iconView.setLayoutParams(iconParams);
    }

    /**
     * 设置文字内容
     */
    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * 设置选中和未选中的图标
     */
    public void setButtonDrawable(Drawable checkedIcon, Drawable uncheckedIcon) {
        this.checkedIcon = checkedIcon;
        this.uncheckedIcon = uncheckedIcon;
        updateIcon();
    }

    /**
     * 设置选中状态
     */
    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so the listener fires only on a real change, after
        // the icon already shows the new state.
        if (this.checked != checked) {
            this.checked = checked;
            updateIcon();

            if (listener != null) {
                listener.onCheckedChanged(this, this.checked);
            }
        }
    }

    /**
     * 切换选中状态
     */
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * 更新图标显示
     */
    private void updateIcon() {
        // A null drawable, for example from setButtonDrawable(null, x), leaves the icon empty for
        // that state.
        if (checked) {
            iconView.setImageDrawable(checkedIcon);
        } else {
            iconView.setImageDrawable(uncheckedIcon);
        }
    }

    /**
     * 获取当前选中状态
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置选中状态监听器
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
