/*
 * Shows a small, dimmed, centered loading box with a circular progress view and an optional
 * message, configured through chained setters, a Builder or static per-context helpers. Settings
 * made before the dialog is created are stored in fields and replayed in onCreate; settings made
 * afterwards also reach the live progress view at once. The four color modes are mutually
 * exclusive: each use setter clears the others, and applyProgressStyle and Builder.build pick one
 * by the same precedence. onStart starts the animation on each show, and dismiss stops it.
 */
package com.welvaren.base.plugin.base.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;
import com.welvaren.base.plugin.base.utils.ui.view.CircularProgressView;
import com.welvaren.utils.Ut;

import java.util.HashMap;
import java.util.Map;

/**
 * 内置Loading加载动画
 */
public class LoadingDialog extends Dialog {

    /**
     * The message is shown only when showMessage is true and the message is non-empty. Both values
     * are fixed at construction.
     */
    private String message;
    private boolean showMessage;

    private CircularProgressView progressView;
    private TextView messageView;

    // 对话框配置
    private boolean cancelable = false;
    /**
     * Both cancel flags start false, so a new dialog ignores back presses and outside touches
     * until the Flag setters change them.
     */
    private boolean canceledOnTouchOutside = false;

    // 进度条样式配置
    private Integer solidColor = null;
    /**
     * At most one of solid, gradient, custom or rainbow is set at a time. Null means not chosen,
     * in which case the progress view keeps the white set in createContentView.
     */
    private Integer startColor = null;
    private Integer endColor = null;
    private int[] customColors = null;
    private boolean rainbowMode = false;
    /**
     * Null leaves the progress view's own duration and gradient setting untouched.
     */
    private Long animationDuration = null;
    private Boolean sharpGradient = null;

    public LoadingDialog(Context context, String message, boolean showMessage) {
        super(context);
        this.message = message;
        this.showMessage = showMessage;
        // requestWindowFeature must run before the content is set, which onCreate does later. The
        // cancel settings applied here are the field defaults, since field initializers run before
        // this constructor body.
        initWindow();
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 创建内容视图
        setContentView(createContentView());

        // The window is styled once the content exists. The stored progress style is applied last,
        // over the view that was just built.
        applyWindowStyle();

        applyProgressStyle();
    }

    /**
     * Starts the animation at each show, as dismiss stops it and a dialog shown again gets no
     * second onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (progressView != null) {
            progressView.startLoading();
        }
    }

    /**
     * 创建内容视图
     */
    private LinearLayout createContentView() {
        Context context = getContext();

        // 主容器
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        // 设置背景
        container.setBackground(ViewStyler.createRoundRect("#E6000000", DensityUtils.dip2px(context, 12.0F)));

        // 设置内边距
        if (showMessage && !Ut.isStringEmpty(message)) {
            // With a message, the bottom padding drops to 16dp and the text's 12dp top margin
            // supplies the rest of the spacing. Without a message, the box gets an even 24dp on
            // every side.
            container.setPadding(
                    DensityUtils.dip2px(context, 20.0F),
                    DensityUtils.dip2px(context, 20.0F),
                    DensityUtils.dip2px(context, 20.0F),
                    DensityUtils.dip2px(context, 16.0F)
            );
        } else {
            container.setPadding(
                    DensityUtils.dip2px(context, 24.0F),
                    DensityUtils.dip2px(context, 24.0F),
                    DensityUtils.dip2px(context, 24.0F),
                    DensityUtils.dip2px(context, 24.0F)
            );
        }

        // 加载动画
        progressView = new CircularProgressView(context);
        // White is the base color. A color mode chosen before show replaces it when onCreate runs
        // applyProgressStyle.
        progressView.setColor(Color.WHITE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(progressView, progressParams);

        // 如果有消息，添加消息文本
        if (showMessage && !Ut.isStringEmpty(message)) {
            messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(13);
            messageView.setGravity(Gravity.CENTER);
            // Text wider than 200dp wraps onto a second line, and setMaxLines caps it at two.
            messageView.setMaxWidth(DensityUtils.dip2px(context, 200.0F));
            messageView.setSingleLine(false);
            messageView.setMaxLines(2);

            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            messageParams.topMargin = DensityUtils.dip2px(context, 12.0F);
            messageParams.gravity = Gravity.CENTER_HORIZONTAL;
            container.addView(messageView, messageParams);
        }

        return container;
    }

    /**
     * 应用窗口样式
     */
    private void applyWindowStyle() {
        Window window = getWindow();
        if (window == null) return;

        // A transparent window background lets the rounded container's corners show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // With FLAG_DIM_BEHIND added below, the content behind the dialog is dimmed by this
        // amount, here 30 percent.
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void dismiss() {
        // 停止动画
        if (progressView != null) {
            // Stops the animation started in onStart before the window is removed.
            progressView.stopLoading();
        }
        super.dismiss();
    }

    public LoadingDialog setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
        // The setting is applied at once as well as stored, so it works before or after show.
        setCancelable(cancelable);
        return this;
    }

    public LoadingDialog setCanceledOnTouchOutsideFlag(boolean canceled) {
        this.canceledOnTouchOutside = canceled;
        setCanceledOnTouchOutside(canceled);
        return this;
    }

    /**
     * 应用进度条样式
     */
    private void applyProgressStyle() {
        if (progressView == null) return;

        // When several modes are set, the precedence is rainbow, then custom colors, then a start
        // and end pair (both must be set), then solid. For example, if only startColor is set, the
        // choice falls through to solid, or to nothing.
        if (rainbowMode) {
            progressView.setRainbowMode();
        } else if (customColors != null) {
            progressView.setCustomColors(customColors);
        } else if (startColor != null && endColor != null) {
            progressView.setGradientColors(startColor, endColor);
        } else if (solidColor != null) {
            progressView.setColor(solidColor);
        }

        if (animationDuration != null) {
            progressView.setAnimationDuration(animationDuration);
        }

        if (sharpGradient != null) {
            progressView.setUseSharpGradient(sharpGradient);
        }
    }

    /**
     * 设置单色模式
     */
    public LoadingDialog useSolidColor(int color) {
        // Clearing the other modes makes this the one applyProgressStyle picks: useGradientColors
        // followed by useSolidColor ends in solid.
        this.solidColor = color;
        this.startColor = null;
        this.endColor = null;
        this.customColors = null;
        this.rainbowMode = false;

        if (progressView != null) {
            progressView.setColor(color);
        }
        return this;
    }

    /**
     * 设置渐变模式
     */
    public LoadingDialog useGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.solidColor = null;
        this.customColors = null;
        this.rainbowMode = false;

        if (progressView != null) {
            progressView.setGradientColors(startColor, endColor);
        }
        return this;
    }

    /**
     * 设置彩虹模式
     */
    public LoadingDialog useRainbowColors() {
        this.rainbowMode = true;
        this.solidColor = null;
        this.startColor = null;
        this.endColor = null;
        this.customColors = null;

        if (progressView != null) {
            progressView.setRainbowMode();
        }
        return this;
    }

    /**
     * 设置自定义颜色数组
     */
    public LoadingDialog useCustomColors(int[] colors) {
        // The array itself is stored, so changing it afterwards changes what a later onCreate
        // passes to the progress view.
        this.customColors = colors;
        this.solidColor = null;
        this.startColor = null;
        this.endColor = null;
        this.rainbowMode = false;

        if (progressView != null) {
            progressView.setCustomColors(colors);
        }
        return this;
    }

    /**
     * 设置动画时长
     */
    public LoadingDialog setProgressDuration(long durationMs) {
        // Before onCreate, only the field is set; applyProgressStyle applies it once the view
        // exists.
        this.animationDuration = durationMs;
        if (progressView != null) {
            progressView.setAnimationDuration(durationMs);
        }
        return this;
    }

    /**
     * 设置锐利渐变
     */
    public LoadingDialog setSharpGradient(boolean useSharpGradient) {
        this.sharpGradient = useSharpGradient;
        if (progressView != null) {
            progressView.setUseSharpGradient(useSharpGradient);
        }
        return this;
    }

    /**
     * Holds the dialog shown by the static show for each context until the static dismiss removes
     * it. Dialogs made through the constructor or the Builder are never entered here.
     */
    private static final Map<Context, LoadingDialog> sDialogs = new HashMap<Context, LoadingDialog>();

    /**
     * Static show and dismiss of a LoadingDialog without a message, one per context. Dismissing a
     * context that shows none does nothing.
     */
    public static void show(Context context) {
        // Any dialog already shown for this context is closed first, so repeated calls leave only
        // one.
        dismiss(context);
        LoadingDialog dialog = new LoadingDialog(context, "", false);
        sDialogs.put(context, dialog);
        dialog.show();
    }

    public static void dismiss(Context context) {
        LoadingDialog dialog = sDialogs.remove(context);
        // The entry is removed even when its dialog is no longer showing, for example after it was
        // closed some other way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builder模式
     */
    public static class Builder {
        private String message;
        private boolean showMessage = false;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;

        // 进度条样式配置
        private Integer solidColor = null;
        private Integer startColor = null;
        private Integer endColor = null;
        private int[] customColors = null;
        private boolean rainbowMode = false;
        private Long animationDuration = null;
        private Boolean sharpGradient = null;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            // showMessage follows the message, so a later setShowMessage(false) can still hide it.
            // setShowMessage(true) with an empty message still shows no text, because
            // createContentView also checks the message.
            this.showMessage = !Ut.isStringEmpty(message);
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public LoadingDialog build() {
            // The flags and style are applied through the dialog's own setters, which store them
            // for onCreate. Color modes follow the same precedence as applyProgressStyle.
            LoadingDialog dialog = new LoadingDialog(context, message, showMessage);

            // 应用对话框配置
            dialog.setCancelableFlag(cancelable);
            dialog.setCanceledOnTouchOutsideFlag(canceledOnTouchOutside);

            // 应用进度条样式配置
            if (rainbowMode) {
                dialog.useRainbowColors();
            } else if (customColors != null) {
                dialog.useCustomColors(customColors);
            } else if (startColor != null && endColor != null) {
                dialog.useGradientColors(startColor, endColor);
            } else if (solidColor != null) {
                dialog.useSolidColor(solidColor);
            }

            if (animationDuration != null) {
                dialog.setProgressDuration(animationDuration);
            }

            if (sharpGradient != null) {
                dialog.setSharpGradient(sharpGradient);
            }

            return dialog;
        }

        /**
         * Unlike the static show, this dialog is not tracked per context, so the caller must keep
         * the returned reference to dismiss it.
         */
        public LoadingDialog show() {
            LoadingDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
