/*
 * Shows a blocking loading overlay inside BaseLoginView's root: a dark 150dp rounded box holding a
 * spinning progress indicator and an optional message line. At construction the root is sized from
 * the LoginViewStyle landscape or portrait constants, and it starts hidden. showLoading sets the
 * text and, only when the overlay is not already visible, starts an endless rotation and shows it.
 * hideLoading hides the overlay and stops the rotation.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ProgressBar;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ui.component.CenterTextView;

public final class LoadingView extends BaseLoginView {
    final ProgressBar progressBar;
    final CenterTextView messageView;
    final ViewGroup contentLayout;

    public LoadingView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Orientation is judged once, by comparing screen width with height; a 2400×1080 screen,
        // for example, takes the landscape 390×300dp size. The size is not updated if the screen
        // later rotates.
        if (DensityUtils.getScreenWidth(context) > DensityUtils.getScreenHeight(context)) {
            params.width = DensityUtils.dpToPx(context, LoginViewStyle.LANDSCAPE_WIDTH);
            params.height = DensityUtils.dpToPx(context, LoginViewStyle.LANDSCAPE_HEIGHT);
        } else {
            params.width = DensityUtils.dpToPx(context, LoginViewStyle.PORTRAIT_WIDTH);
            params.height = DensityUtils.dpToPx(context, LoginViewStyle.PORTRAIT_HEIGHT);
        }
        root.setLayoutParams(params);

        // Returning true consumes every touch on the root, so while the overlay is shown taps do
        // not reach the views behind it.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boxParams.gravity = Gravity.CENTER;
        boxParams.width = DensityUtils.dpToPx(context, 150);
        boxParams.height = DensityUtils.dpToPx(context, 150);
        frameLayout.setLayoutParams(boxParams);
        // Using the same colour at both ends gives a flat fill; the drawable carries the 5dp
        // corner radius.
        GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-234881024, -234881024});
        backgroundDrawable.setCornerRadius(DensityUtils.dpToPx(context, 5));
        frameLayout.setBackgroundDrawable(backgroundDrawable);
        contentLayout = frameLayout;
        root.addView(contentLayout);

        ProgressBar spinner = new ProgressBar(context);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.width = DensityUtils.dpToPx(context, 80);
        params.height = DensityUtils.dpToPx(context, 80);
        params.bottomMargin = DensityUtils.dpToPx(context, 12);
        spinner.setLayoutParams(params);
        // Besides the indeterminate drawable, showLoading also rotates the whole view with its own
        // animation.
        spinner.setIndeterminate(true);
        spinner.setIndeterminateDrawable(DrawableLoader.loadDrawable("base_login_loading_circle.png"));
        progressBar = spinner;
        contentLayout.addView(progressBar);

        CenterTextView textView = new CenterTextView(context);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The message sits at the bottom of the box, 12dp up, below the centred spinner.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = DensityUtils.dpToPx(context, 12);
        textView.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 0));
        textView.setLayoutParams(params);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 14));
        textView.setTextColor(Color.LTGRAY);
        messageView = textView;
        contentLayout.addView(messageView);

        root.setVisibility(View.GONE);
    }

    public void showLoading(String text) {
        // A null text is shown as an empty message.
        messageView.setText((text == null) ? "" : text );
        // This check prevents the rotation from restarting on repeated calls while visible, so a
        // call that only changes the text does not make the spinner jump back to 0°.
        if (root.getVisibility() != View.VISIBLE) {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // Clears any leftover animation before starting the new one.
            progressBar.clearAnimation();
            progressBar.startAnimation(rotateAnimation);
            root.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        // Calling this while already hidden just clears the animation again; visibility is the
        // only state that showLoading checks.
        root.setVisibility(View.GONE);
        progressBar.clearAnimation();
    }
}
