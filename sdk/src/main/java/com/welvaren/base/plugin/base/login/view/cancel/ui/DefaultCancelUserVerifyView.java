/*
 * Builds the identity-verification panel shown before an account is cancelled, and reports the
 * user's choice to the inherited verifyListener. The constructor lays out a title, a close icon, a
 * label showing the current account name, a password field and a confirm button, chaining their
 * positions through sequential view ids. Closing calls onClose. Confirming first checks that the
 * trimmed password is not blank, showing a toast if it is, and otherwise passes the password to
 * onVerify in a params object.
 */
package com.welvaren.base.plugin.base.login.view.cancel.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.StringResource;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.config.ColorConfig;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;
import com.welvaren.base.plugin.base.utils.ui.component.GradientButton;
import com.welvaren.base.plugin.base.utils.ui.component.MultiEditText;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

/**
 * 注销账号前的身份验证界面
 */
public class DefaultCancelUserVerifyView extends BaseCancelUserVerifyView{
	
	/** 共用的layout参数 */
	private RelativeLayout.LayoutParams sharedParams;

	private TextView accountLabel;
	private MultiEditText passwordInput;

	public DefaultCancelUserVerifyView(final Context context) {
		super(context);
		
		// Id counter; each pre-increment hands out the next id, so the title gets 10001 and the
		// account label 10002.
		int id = 10000;
		
		// Width is fixed at 260dp; height wraps to the stacked children.
		this.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 260.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
		ViewStyler.applyRoundBackground(this, ColorConfig.sRegularBgColor,
				DensityUtils.dip2px(context, 10.0F));
		//标题
		TextView title = new TextView(context);
		title.setId(++id);
		title.setTextColor(Color.parseColor(ColorConfig.sPrimaryTextColor));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtils.dip2px(context, 12.0F));
		title.setText(StringResource.getString("身份驗證"));
		ViewStyler.applyTitleStyle(title);
		sharedParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each child gets a new params object assigned to this shared field, so views added
		// earlier keep their own params.
		sharedParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sharedParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		sharedParams.topMargin = DensityUtils.dip2px(context, 16.0F);
		sharedParams.leftMargin = DensityUtils.dip2px(context, 22.0F);
		this.addView(title, sharedParams);
		
		//右侧关闭按钮
		ImageView closeButton = new ImageView(context);
		closeButton.setImageDrawable(DrawableLoader.getDrawable("icon_close.png"));
		sharedParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 12.0F),
				DensityUtils.dip2px(context, 12.0F));
		// The icon has no id of its own and is pinned to the title's (10001) top and bottom edges,
		// so it sits on the title row at the right edge.
		sharedParams.addRule(RelativeLayout.ALIGN_TOP, id);
		sharedParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);
		sharedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sharedParams.rightMargin = DensityUtils.dip2px(context, 12.0F);
		this.addView(closeButton, sharedParams);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, tapping the icon does nothing.
				if(verifyListener!=null){
					verifyListener.onClose();
				}
			}
		});
		
		//账号标签
		accountLabel = new TextView(context);
		accountLabel.setId(++id);
		accountLabel.setTextColor(Color.parseColor(ColorConfig.sPrimaryTextColor));
		accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtils.dip2px(context, 11.0F));
		// The account name is read once, here in the constructor, so the label does not follow
		// later changes to the logged-in user.
		accountLabel.setText(String.format(StringResource.getString("帳號：%s"),BaseLoginAdapterImpl.getInstance().getUserInfo().userName));
		sharedParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// id-1 is 10001, the title, so the label sits below it.
		sharedParams.addRule(RelativeLayout.BELOW, id-1);
		sharedParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		sharedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sharedParams.topMargin = DensityUtils.dip2px(context, 14.0F);
		sharedParams.leftMargin = DensityUtils.dip2px(context, 22.0F);
		sharedParams.rightMargin = DensityUtils.dip2px(context, 22.0F);
		this.addView(accountLabel, sharedParams);
		
		//密码输入框
		passwordInput = new MultiEditText(context);
		// id jumps from 10002 to 10004 here.
		passwordInput.setId(id += 2);
		passwordInput.setType(MultiEditText.InputType.TYPE_NORMAL);
		passwordInput.setHint(StringResource.getString("密碼"));
		sharedParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(context, 36.0F));
		// id-2 is 10002, the account label, so the field sits below it.
		sharedParams.addRule(RelativeLayout.BELOW, id-2);
		sharedParams.addRule(RelativeLayout.ALIGN_LEFT, id-1);
		sharedParams.addRule(RelativeLayout.ALIGN_RIGHT, id-1);
		sharedParams.topMargin = DensityUtils.dip2px(context, 8.0F);
		sharedParams.leftMargin = DensityUtils.dip2px(context, 22.0F);
		sharedParams.rightMargin = DensityUtils.dip2px(context, 22.0F);
		this.addView(passwordInput, sharedParams);
		
		
		
		GradientButton confirmButton = new GradientButton(context);
		confirmButton.setButtonTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 12.0F));
		confirmButton.setHorizontalPadding(0);
		confirmButton.setVerticalPadding(0);
		confirmButton.setContentGravity(Gravity.CENTER);
		confirmButton.applyStyle();

		confirmButton.setButtonTextColor(Color.parseColor(ColorConfig.sPrimaryBtnTextColor));
		confirmButton.setGradientBackground(ColorConfig.sPrimaryBtnMainBgColor,
				ColorConfig.sPrimaryBtnSubBgColor, DensityUtils.dip2px(context, 16.0F));
		//确认
		confirmButton.setButtonText(StringResource.getString("確認"));
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Trimming first means a whitespace-only entry counts as empty; the user sees a
				// toast and the listener is not called.
				if(Ut.isStringEmpty(passwordInput.getInputText().trim())){
					Ut.toastCenterRoundRectMsg(context, StringResource.getString("請輸入密碼"));
					return;
				}

					if (verifyListener != null){
					SsjjHaiWaiParams params = new SsjjHaiWaiParams();
					// The trimmed text is what is sent, so leading or trailing spaces in a
					// password are dropped before verification.
					params.add("password",passwordInput.getInputText().trim());
					verifyListener.onVerify(params);
					}
				
			}
		});
		
		sharedParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(context, 36.0F));
		// id is still 10004 here, so the button sits below the password field and lines up with
		// its left and right edges instead of setting its own side margins.
		sharedParams.addRule(RelativeLayout.BELOW, id);
		sharedParams.addRule(RelativeLayout.ALIGN_LEFT, id);
		sharedParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
		sharedParams.topMargin = DensityUtils.dip2px(context, 12.0F);
		// The bottom margin provides the panel's bottom padding, because the panel's height wraps
		// its content.
		sharedParams.bottomMargin = DensityUtils.dip2px(context, 16.0F);
		this.addView(confirmButton, sharedParams);

	}
}
