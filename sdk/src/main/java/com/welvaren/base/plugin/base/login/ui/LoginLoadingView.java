/*
 * Shows the blocking "logging in" overlay: a 280×100dp rounded panel holding a message line, a
 * "正在登入" row with a small spinning icon, and a switch-account button that is hidden by default.
 * showLoading and setMessage build the message, with the main part bold and coloured, and start
 * the spin only if the overlay was hidden. hideLoading hides the overlay and stops the spin. The
 * switch-account button is exposed as a public field so callers can attach a click handler and
 * make it visible; nothing here shows it.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.resource.StringResource;
import com.welvaren.base.plugin.base.init.config.ColorConfig;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.DrawableLayoutUtils;
import com.welvaren.utils.Ut;

public class LoginLoadingView extends BaseLoginView {
    /**
     * A vertical panel that stacks the message, the loading row and the switch button, in that
     * order.
     */
    final ViewGroup container;
    final TextView messageView;
    final View spinnerView;
    /**
     * Created GONE; other code must set its visibility and click listener.
     */
    public final View switchAccountView;

    public LoginLoadingView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER;
        int paddingH = dpToPx(20);
        int paddingV = dpToPx(20);
        root.setLayoutParams(params);
        root.setPadding(paddingH, paddingV, paddingH, paddingV);

        // Consuming every touch keeps taps from reaching the views under the overlay while it is
        // visible.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        LinearLayout contentLayout = new LinearLayout(context);
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.width = DensityUtils.dpToPx(context, 280);
        params.height = DensityUtils.dpToPx(context, 100);
        params.gravity=Gravity.CENTER;
        contentLayout.setLayoutParams(params);
        // Using the same colour at both ends gives a flat fill with 5dp rounded corners.
        GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-1895825408, -1895825408});
        backgroundDrawable.setCornerRadius(DensityUtils.dpToPx(context, 5));
        contentLayout.setBackgroundDrawable(backgroundDrawable);
        // Vertical orientation with centred gravity stacks the children in the middle of the fixed
        // 100dp height; the hidden button takes no space until it is shown.
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentLayout);

        container = contentLayout;
        TextView loginMsg = createTextView(16, Color.WHITE);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.leftMargin=dpToPx(10);
        linearLayoutParams.rightMargin=dpToPx(10);
        loginMsg.setGravity(Gravity.CENTER);
        loginMsg.setLayoutParams(linearLayoutParams);
        container.addView(loginMsg);
        // The text is set later by setMessageText and is empty until then.
        messageView = loginMsg;

        LinearLayout loginAnim = new LinearLayout(context);
        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin=dpToPx(3);
        loginAnim.setLayoutParams(linearLayoutParams);
        loginAnim.setOrientation(LinearLayout.HORIZONTAL);
        loginAnim.setGravity(Gravity.CENTER);
        container.addView(loginAnim);

        TextView loginTxt = createTextView(16, Color.WHITE);
        linearLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loginTxt.setLayoutParams(linearLayoutParams);
        loginTxt.setText(StringResource.get("正在登入"));
        loginAnim.addView(loginTxt);

        // A plain View with the loading image as its background; the image spins only through the
        // RotateAnimation started in showLoading.
        View spinner = new View(context);
        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.width = dpToPx(16);
        linearLayoutParams.height = dpToPx(16);
        spinner.setLayoutParams(linearLayoutParams);
        spinner.setBackgroundDrawable(DrawableLoader.loadDrawable("base_login_loading_circle.png"));
        spinnerView = spinner;
        loginAnim.addView(spinnerView);

        // 创建橙色的切换账号按钮
        View switchButton = createSwitchAccountButton(context, new int[]{LoginViewStyle.COLOR_SWITCH_ORANGE, LoginViewStyle.COLOR_SWITCH_ORANGE});

        LinearLayout.LayoutParams switchButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        switchButtonParams.topMargin = dpToPx(10);
        switchButton.setLayoutParams(switchButtonParams);
        container.addView(switchButton);
        switchButton.setVisibility(View.GONE);
        switchAccountView=switchButton;
        root.setVisibility(View.GONE);
    }
    /**
     * Builds the switch-account button: a horizontal row with a rounded state background, an icon
     * sized by the 16 passed to DrawableLayoutUtils, and the "切換帳號" label. gradientColors[0] fills
     * the first drawable and gradientColors[1] fills the one named pressed, both with 3dp corners
     * and a single colour at both ends. The array must hold at least two entries.
     */
    private View createSwitchAccountButton(Context context, int[] gradientColors) {
        // 创建按钮布局
        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        buttonLayout.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
        buttonLayout.setLayoutParams(buttonParams);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 创建橙色渐变背景
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{gradientColors[0], gradientColors[0]}
        );
        GradientDrawable gradientDrawablePressed = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{gradientColors[1], gradientColors[1]}
        );
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context, 3));
        gradientDrawablePressed.setCornerRadius(DensityUtils.dpToPx(context, 3));
        // DrawableLoader.createStateDrawable combines the two backgrounds, and it decides which
        // state uses which.
        buttonLayout.setBackground(DrawableLoader.createStateDrawable(gradientDrawable, gradientDrawablePressed));
        buttonLayout.setGravity(Gravity.CENTER);

        // 添加切换图标
        Drawable drawable = DrawableLoader.load("base_login_btn_icon_switch.png");
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(DrawableLayoutUtils.createImageLayoutParams(context, drawable, 16));
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setBackgroundDrawable(drawable);
        buttonLayout.addView(icon);

        // 添加文本
        TextView text = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // Weight 1 lets the label take the width left over after the icon and its own 10dp margin.
        textParams.weight = 1;
        textParams.leftMargin = DensityUtils.dpToPx(context, 10);
        text.setLayoutParams(textParams);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 16));
        text.setTextColor(Color.WHITE);
        text.setText(StringResource.get("切換帳號"));
        buttonLayout.addView(text);

        return buttonLayout;
    }

    /**
     * Builds the message as before, a line break, then main in bold with the auto-login colour,
     * then after in plain style. For example, before "Hi" becomes "Hi\n" (3 chars) and main "abc"
     * is appended, so both spans cover 3 to 6. after is appended once the spans are set, and
     * because the spans do not grow at their end it stays plain. With a null or empty main no
     * styling is used, and before and after are joined as plain text.
     */
    protected void setMessageText(String before, String main, String after) {
        if (!Ut.isStringEmpty(before)) {
            // The line break is added only when before has text, so an empty before puts main on
            // the first line.
            before = before + "\n";
        }
        if ((main == null) || (main.length() == 0)) {
            messageView.setText(before + after);
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(before);
            ssb.append(main);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(ColorConfig.sAutoLoginTextColor)), before.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), before.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(after);
            messageView.setText(ssb);
        }
    }

    /**
     * Sets only the styled main part, with no leading text and no line break; it also shows the
     * overlay if it is hidden.
     */
    public void setMessage(String main) {
        showLoading("", main);
    }

    /**
     * after is always empty from here. The rotation starts only when the overlay is hidden, so
     * repeated calls while visible just replace the text without resetting the spin.
     */
    public void showLoading(String before, String main) {
        setMessageText(before, main, "");
        if (root.getVisibility() != View.VISIBLE) {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            spinnerView.clearAnimation();
            spinnerView.startAnimation(rotateAnimation);
            root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay first, then stops the spin; the next showLoading starts a fresh rotation
     * because the root is no longer visible.
     */
    public void hideLoading() {
        root.setVisibility(View.GONE);
        spinnerView.clearAnimation();
    }
}
