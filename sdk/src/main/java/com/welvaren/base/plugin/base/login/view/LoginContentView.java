package com.welvaren.base.plugin.base.login.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvaren.base.plugin.base.login.ui.BaseLoginView;

/**
 * 登录界面的内容视图基类
 *
 * <p>具体内容都放在 contentLayout 中
 *
 */
public class LoginContentView extends BaseLoginView {

    //内容布局
	public final RelativeLayout contentLayout;

	protected FrameLayout.LayoutParams contentParams;
	

	public LoginContentView(Context context) {
		super(context);
		  contentLayout = new RelativeLayout(context);
	    // WRAP_CONTENT in both directions, so the content box sizes to its children.
	    // Subclasses put their views in contentLayout.
	    contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	    root.addView(contentLayout, contentParams);
	}

}
