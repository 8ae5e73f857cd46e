/*
 * Builds a loading overlay whose root is sized from the LoginTheme landscape or portrait
 * dimensions and holds a rounded dark 150dp box with a spinning progress bar and a message line
 * along the box's bottom. The overlay starts hidden. showMessage sets the text and, only when the
 * overlay is not already visible, starts a rotation and shows it. hide removes the overlay from
 * layout and stops the rotation, so the two calls can alternate freely.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ui.component.LoginTextView;

/**
 * 登录loading界面
 * 
 *
 */
public final class LoginProgressView extends BaseLoginView {

	final ViewGroup contentLayout;
	final ProgressBar progressBar;
	final LoginTextView messageView;

	public LoginProgressView(Context context) {
		super(context);

		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		fp.gravity = Gravity.CENTER;
		// Orientation is decided by comparing screen width to height. With the current theme
		// values, a screen wider than tall gets 390 by 300 dp, otherwise 340 by 300 dp.
		if(DensityUtils.getScreenWidth(context) > DensityUtils.getScreenHeight(context)) {
			fp.width = DensityUtils.dip2px(context, LoginTheme.loginWidthLandscape);
			fp.height = DensityUtils.dip2px(context, LoginTheme.loginHeightLandscape);
		} else {
			fp.width = DensityUtils.dip2px(context, LoginTheme.loginWidthPortrait);
			fp.height = DensityUtils.dip2px(context, LoginTheme.loginHeightPortrait);
		}
		root.setLayoutParams(fp);
		root.setOnTouchListener(new LoginProgressTouchListener(this));
		
		FrameLayout box = new FrameLayout(context);
		fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fp.gravity = Gravity.CENTER;
		fp.width = DensityUtils.dip2px(context, 150);
		fp.height = DensityUtils.dip2px(context, 150);
		box.setLayoutParams(fp);
		// Both gradient stops use the same mostly opaque black, so the box gets a flat fill with
		// 5dp rounded corners.
		GradientDrawable drawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0xF2000000, 0xF2000000});
		drawable.setCornerRadius(DensityUtils.dip2px(context, 5));
		box.setBackgroundDrawable(drawable);
		contentLayout = box;
		root.addView(contentLayout);
		
		ProgressBar pb = new ProgressBar(context);
		fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fp.gravity = Gravity.CENTER;
		fp.width = DensityUtils.dip2px(context, 80);
		fp.height = DensityUtils.dip2px(context, 80);
		fp.bottomMargin = DensityUtils.dip2px(context, 12);
		pb.setLayoutParams(fp);
		pb.setIndeterminate(true);
		// The loading image is loaded by file name, and showMessage adds a rotation on top of it.
		pb.setIndeterminateDrawable(DrawableLoader.loadDrawable("base_login_loading_circle.png"));
		contentLayout.addView(pb);
		progressBar = pb;
		
		// 提示文本
		LoginTextView tv = new LoginTextView(context);
		fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fp.gravity = Gravity.CENTER|Gravity.BOTTOM;
		fp.bottomMargin = DensityUtils.dip2px(context, 12);
		tv.setPadding(0, 0, 0, DensityUtils.dip2px(context, 0));
		tv.setLayoutParams(fp);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 14));
		tv.setTextColor(0xffcccccc);
		contentLayout.addView(tv);
		messageView = tv;
		
		// 默认隐藏
		root.setVisibility(View.GONE);
	}
	
	@SuppressWarnings("deprecation")
	public void showMessage(String message) {
		messageView.setText(message==null?"":message);
		// The visibility check keeps repeated calls from restarting the animation, so a second
		// showMessage while shown only swaps the text.
		if(root.getVisibility() != View.VISIBLE) {
			// Pivots at the bar's centre (0.5 of its own width and height) and makes one full turn
			// every 1000 ms at constant speed, repeating until cleared.
			RotateAnimation ra = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			ra.setRepeatCount(Animation.INFINITE);
			ra.setDuration(1000);
			ra.setInterpolator(new LinearInterpolator());
			progressBar.clearAnimation();
			progressBar.startAnimation(ra);
			root.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		root.setVisibility(View.GONE);
		// Clearing the animation here lets the next showMessage, which finds the view not visible,
		// start a fresh rotation.
		progressBar.clearAnimation();
	}
}
