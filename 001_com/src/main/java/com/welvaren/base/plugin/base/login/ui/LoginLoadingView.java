package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.res.DrawableLoader;
import com.welvaren.base.plugin.base.init.res.LanguageManager;
import com.welvaren.base.plugin.base.init.config.AppConfig;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.DrawableLayoutUtils;
import com.welvaren.utils.Ut;

/**
 * 登录loading界面
 * 
 *
 */
public class LoginLoadingView extends BaseLoginView {
	
	/**
	 * Overlay box with a message, a "logging in" row with a spinning icon, and a switch-account
	 * button. The whole view starts hidden.
	 */
	final ViewGroup contentLayout;
	final TextView messageView;
	final View loadingIcon;

	/**
	 * Created GONE below. Nothing in this class makes it visible or gives it a click handler.
	 */
	public final View switchButton;
	
	public LoginLoadingView(Context context) {
		super(context);
		
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fp.gravity = Gravity.CENTER;
		
		int vpadding = dpToPx(20);
		int hpadding = dpToPx(20);
		root.setLayoutParams(fp);
		root.setPadding(hpadding, vpadding, hpadding, vpadding);
		root.setOnTouchListener(new LoginLoadingTouchListener(this));
		
		LinearLayout ll = new LinearLayout(context);
		FrameLayout.LayoutParams fp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// These fixed 280x100 dp values replace the FILL_PARENT passed to the constructor.
		fp2.width = DensityUtils.dip2px(context, 280);
		fp2.height = DensityUtils.dip2px(context, 100);
		fp2.gravity = Gravity.CENTER;
		ll.setLayoutParams(fp2);
		// Both gradient stops are equal, so this is a flat black fill at alpha 0x8F (about 56%).
		GradientDrawable drawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {0x8F000000, 0x8F000000});
		drawable.setCornerRadius(DensityUtils.dip2px(context, 5));
		ll.setBackgroundDrawable(drawable);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.VERTICAL);
		root.addView(ll);
		contentLayout = ll;
		
		// 提示文本
		TextView tv = newTextView(16, 0xffffffff);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dpToPx(10);
		lp.rightMargin = dpToPx(10);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(lp);
		((LinearLayout)contentLayout).addView(tv);
		messageView = tv;
		
		// Second row holds the "logging in" label, then the icon that showLoading rotates.
		ll = new LinearLayout(context);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dpToPx(3);
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		((LinearLayout)contentLayout).addView(ll);
		
		// 正在登入
		tv = newTextView(16, 0xffffffff);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		tv.setText(LanguageManager.localize("正在登入"));
		ll.addView(tv);
		
		View view = new View(context);
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = dpToPx(16);
		lp.height = dpToPx(16);
		view.setLayoutParams(lp);
		view.setBackgroundDrawable(DrawableLoader.loadDrawable("base_login_loading_circle.png"));
		loadingIcon = view;
		ll.addView(loadingIcon);
		
		// 切换账号按钮
		view = createSwitchButton(context, new int[] {LoginTheme.colorAccent, LoginTheme.colorAccent});
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dpToPx(10);
		view.setLayoutParams(lp);
		((LinearLayout)contentLayout).addView(view);
		view.setVisibility(View.GONE);
		switchButton = view;

		// 默认隐藏
		root.setVisibility(View.GONE);
	}
	
	/**
	 * colors must hold at least two entries. colors[0] and colors[1] each become one of the two
	 * backgrounds handed to createStateDrawable.
	 */
	private View createSwitchButton(Context context, int[] colors) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		GradientDrawable dr = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {colors[0], colors[0]});
		GradientDrawable dr2 = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {colors[1], colors[1]});
		dr.setCornerRadius(DensityUtils.dip2px(context, 3));
		dr2.setCornerRadius(DensityUtils.dip2px(context, 3));
		layout.setBackground(DrawableLoader.createStateDrawable(dr, dr2));
		layout.setGravity(Gravity.CENTER);
		
		Drawable drawable = DrawableLoader.getDrawable("base_login_btn_icon_switch.png");
		ImageView icon = new ImageView(context);
		icon.setLayoutParams(DrawableLayoutUtils.createImageLayoutParams(context, drawable, 16));
		icon.setScaleType(ScaleType.FIT_XY);
		icon.setBackgroundDrawable(drawable);
		layout.addView(icon);
		
		TextView tv = new TextView(context);
		// FILL_PARENT width with weight 1 lets the label take whatever width the icon leaves.
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.weight = 1;
		lp3.leftMargin = DensityUtils.dip2px(context, 10);
		tv.setLayoutParams(lp3);
		// A dp size applied as px follows screen density but ignores the system font scale.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 16));
		tv.setTextColor(0xffffffff);
		tv.setText(LanguageManager.localize("切換帳號"));
		layout.addView(tv);
		return layout;
	}

	/**
	 * Shows prefix, then highlight in bold highlight color, then suffix. A non-empty prefix gets a
	 * line break so the highlight starts on a new line. An empty highlight gives plain text.
	 */
	protected void updateMessage(String prefix, String highlight, String suffix)
	{
		// 如果提供前缀则自动换行
		if(!Ut.isStringEmpty(prefix)) {
			prefix += "\n";
		}
		if(highlight == null || highlight.length() == 0) {
			messageView.setText(prefix + suffix);
		} else {
			// 高亮显示
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(prefix);
			ssb.append(highlight);
			// The span runs from the end of prefix (newline included) to the current end, before
			// suffix is appended. For example, "Hi" becomes "Hi\n" (length 3), and highlight "Bob"
			// spans [3,6). Because the span end is exclusive, the appended suffix stays unstyled.
			// AppConfig.highlightColor must be a color string that Color.parseColor accepts, or it
			// throws.
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.highlightColor)), prefix.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.append(suffix);
			messageView.setText(ssb);
		}
	}

	/**
	 * An empty prefix means no line break, and the whole text is highlighted.
	 */
	public void showMessage(String text) {
		showLoading("", text);
	}
	
	@SuppressWarnings("deprecation")
	public void showLoading(String prefix, String text) {
		updateMessage(prefix, text, "");
		
		// The spin starts only when going from hidden to shown. Repeated calls change the text
		// without restarting the rotation.
		if(root.getVisibility() != View.VISIBLE) {
			// One full turn per second about the icon's center, repeated forever at constant
			// speed.
			RotateAnimation ra = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			ra.setRepeatCount(Animation.INFINITE);
			ra.setDuration(1000);
			ra.setInterpolator(new LinearInterpolator());
			loadingIcon.clearAnimation();
			loadingIcon.startAnimation(ra);
			root.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏loading
	 */
	public void hideLoading() {
		// Clearing the animation stops the endless rotation while the view is hidden.
		root.setVisibility(View.GONE);
		loadingIcon.clearAnimation();
	}
}
