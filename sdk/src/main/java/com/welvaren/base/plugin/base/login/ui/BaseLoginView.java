/*
 * Wraps a centred, wrap-content FrameLayout that login screens build on, and hands it out through
 * getView or getView2 after running that path's hook. getView runs prepareView and getView2 runs
 * onPrepareLayout, so a subclass must override the hook that matches the getter its callers use.
 * The root is tagged with its owning object, and helpers convert dp sizes to pixels for text views
 * and hide the soft keyboard.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;
import com.welvaren.base.plugin.base.utils.DensityUtils;

public class BaseLoginView {

	public final FrameLayout root;
	public Context context;
	public LoginViewListener listener = null;
	
	private Object tag = null;
	private BaseLoginView parent = null;
	
	public BaseLoginView(Context context) {
		this.context = context;
		FrameLayout fl = new FrameLayout(context);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fp.gravity = Gravity.CENTER;
		fl.setLayoutParams(fp);
		root = fl;
		// Tagging the root with this object lets code that holds only the FrameLayout get back to
		// its owner through getTag.
		root.setTag(this);
	}
	
	/**
	 * 子类可覆盖，在返回根视图前调用
	 */
	protected void onPrepareLayout() {
	}

	protected void prepareView() {
	}
	
	public void setListener(LoginViewListener listener) {
		this.listener = listener;
	}
	
	public Context getContext() {
		return context;
	}
	
	public ViewGroup getView2() {
		onPrepareLayout();
		return root;
	}
	
	public ViewGroup getView() {
		prepareView();
		return root;
	}

	public void setParent(BaseLoginView parent) {
		this.parent = parent;
	}
	
	public BaseLoginView getParent() {
		return parent;
	}
	
	public int dpToPx(float dpSize) {
		return DensityUtils.dip2px(context, dpSize);
	}
	
	protected TextView newTextView(int textSize, int textColor) {
		TextView tv = new TextView(context);
		// The dp size goes through dpToPx and is applied in raw pixels, so the system font scale
		// is not applied on top of it.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(textSize));
		tv.setTextColor(textColor);
		return tv;
	}
	
	protected TextView createTextView(int dp, int color) {
		return newTextView(dp, color);
	}

	protected void hideKeyboard(EditText et) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
}
