/*
 * Builds a password-reset panel in code and switches it between two states: a form that shows the
 * current account name with a send button, and a sent state that hides the field and shows a
 * resend button. init creates every view once and stores it in a field; onShowLogin and
 * onShowRegister then restyle those same views, so both depend on init having run first. All
 * clicks go through one shared listener. It either handles back navigation or passes the account
 * name and loginType to pageListener as the send or the resend action.
 */
package com.welvaren.plugin.base.login.view.email;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.resource.StringResource;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.LoginViewStyle;
import com.welvaren.base.plugin.base.login.ui.page.LoginPages;
import com.welvaren.base.plugin.base.login.ui.widget.InputField;
import com.welvaren.base.plugin.base.login.ui.widget.WidgetColors;
import com.welvaren.base.plugin.base.login.view.page.base.AbstractLoginView;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;
import com.welvaren.net.SsjjHaiWaiParams;

public class EmailResetView extends AbstractLoginView {

	/**
	 * Account input; both send actions read its trimmed text, so whatever it holds is what gets
	 * submitted.
	 */
	private InputField emailField;
	private Button confirmButton;
	private Button resendButton;
	/**
	 * Assigned from a local of the same name in init; the state methods change its text, size and
	 * visibility through this field.
	 */
	private TextView hintView;
	private ImageButton backButton;
	private LinearLayout rootLayout;
	
	/**
	 * One listener serves all three buttons and tells them apart by reference, so the fields must
	 * hold the same instances that were given this listener.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// With no page listener, no click has any effect, not even back.
			if (pageListener == null) {
				return;
			}
			if (view == backButton) {
				// On page 7, back leaves this panel for the login page; on any other page it first
				// returns to page 7 within this view.
				if (getCurrentPage() == 7) {
					pageListener.onClick(LoginPages.getEmailResetPage(), LoginPages.getLoginPage(), false, null);
				} else {
					switchPage(7);
				}
			} else if (view == confirmButton) {
				// The trimmed account text and loginType go out with the send action; the resend
				// branch below builds the same params and differs only in the action.
				SsjjHaiWaiParams params = new SsjjHaiWaiParams();
				params.add("userName", emailField.editText.getText().toString().trim());
				params.addObj("loginType", loginType);
				pageListener.onClick(LoginPages.getEmailResetPage(), LoginPages.getSendEmailAction(), false, params);
			} else if (view == resendButton) {
				SsjjHaiWaiParams params = new SsjjHaiWaiParams();
				params.add("userName", emailField.editText.getText().toString().trim());
				params.addObj("loginType", loginType);
				pageListener.onClick(LoginPages.getEmailResetPage(), LoginPages.getResendEmailAction(), false, params);
			}
		}
	};
	
	public EmailResetView(Context context) {
		super(context);
	}
	
	@Override
	public void init(Context context) {
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Offset clears the title area: the sum of the title's top margin, height and bottom
		// margin, converted from dp to px.
		relParams.topMargin = DensityUtils.dip2px(context, LoginViewStyle.TITLE_TOP_MARGIN + LoginViewStyle.TITLE_HEIGHT + LoginViewStyle.TITLE_BOTTOM_MARGIN);
		rootLayout.setLayoutParams(relParams);
		rootLayout.setPadding(DensityUtils.dip2px(context, LoginViewStyle.PADDING_LEFT), 0, DensityUtils.dip2px(context, LoginViewStyle.PADDING_RIGHT), 0);
		// These 340dp-wide, centred params are the ones passed to addView below, so they are the
		// params rootLayout is laid out with.
		relParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 340.0F), LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentView.addView(rootLayout, relParams);
		
		// Gives the container a white background with 4dp rounded corners.
		ViewStyler.setRoundBackground(contentView, "#FFFFFFFF", DensityUtils.dip2px(context, 4.0F));
		LinearLayout row = new LinearLayout(mContext);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 50.0F));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setLayoutParams(linearParams);
		rootLayout.addView(row);
		
		backButton = new ImageButton(context);
		
		Drawable drawable = DrawableLoader.loadSelector("base_login_btn_back.png", "base_login_btn_back_pressed.png");
		backButton.setImageDrawable(drawable);
		
		// The 12dp padding on every side enlarges the touch area around the icon; the size and
		// margins below add or subtract this same 12.
		int padding = DensityUtils.dip2px(context, 12);
		backButton.setPadding(padding, padding, padding, padding);
		relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Button edge is the icon size plus 24, covering 12dp of padding on both sides; a 20dp
		// icon, for example, gives a 44dp square.
		relParams.width = DensityUtils.dip2px(context, LoginViewStyle.BACK_ICON_SIZE + 24);
		relParams.height = DensityUtils.dip2px(context, LoginViewStyle.BACK_ICON_SIZE + 24);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Centres the icon in the title row: (TITLE_HEIGHT - BACK_ICON_SIZE)/2 splits the spare
		// height, and 12 is subtracted so the padding does not push the icon down.
		relParams.topMargin = DensityUtils.dip2px(context, LoginViewStyle.TITLE_TOP_MARGIN - 12 + (LoginViewStyle.TITLE_HEIGHT - LoginViewStyle.BACK_ICON_SIZE)/2);
		// Subtracting the 12dp padding lines the visible icon up with the content's left padding.
		relParams.leftMargin = DensityUtils.dip2px(context, LoginViewStyle.PADDING_LEFT - 12);
		backButton.setLayoutParams(relParams);
		backButton.setBackground(null);
		backButton.setScaleType(ImageView.ScaleType.FIT_XY);
		backButton.setOnClickListener(clickListener);
		row.addView(backButton);
		
		LinearLayout fieldGroup = new LinearLayout(context);
		linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearParams.topMargin = DensityUtils.dip2px(context, 1.0F);
		fieldGroup.setLayoutParams(linearParams);
		fieldGroup.setOrientation(LinearLayout.VERTICAL);
		fieldGroup.setGravity(Gravity.CENTER);
		// A transparent fill with a 1dp border and 3dp corners draws only an outline around the
		// field.
		GradientDrawable borderDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.TRANSPARENT, Color.TRANSPARENT });
		borderDrawable.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
		borderDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), WidgetColors.COLOR_BORDER);
		fieldGroup.setBackgroundDrawable(borderDrawable);
		rootLayout.addView(fieldGroup);
		
		emailField = new InputField(context);
		emailField.editText.setHint(StringResource.getString("請輸入手游會員帳號"));
		// Not focusable, so the field cannot be typed into; onShowLogin fills it with the current
		// user name.
		emailField.editText.setFocusable(false);
		fieldGroup.addView(emailField.layout);
		
		LinearLayout normalLayout = new LinearLayout(context);
		normalLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		normalLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView hintView = new TextView(context);
		linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 45.0F));
		linearParams.topMargin = DensityUtils.dip2px(context, 10.0F);
		linearParams.bottomMargin = DensityUtils.dip2px(context, 25.0F);
		hintView.setLayoutParams(linearParams);
		hintView.setPadding(0, 0, 0, 0);
		// Size is set in px from a dp conversion, so it scales with density but not with the
		// font-scale setting; both state methods raise it to 18dp.
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 12.0F));
		hintView.setTextColor(0xFFFFA5A5);
		hintView.setText(StringResource.getString("會員規章協議"));
		// Stays hidden until one of the state methods shows it.
		hintView.setVisibility(View.GONE);
		this.hintView = hintView;
		
		normalLayout.addView(hintView);
		rootLayout.addView(normalLayout);
		
		linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearParams.topMargin = 0;
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(linearParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		// Both state methods replace the label and the layout params set here.
		Button button = new Button(context);
		linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40.0F));
		linearParams.topMargin = DensityUtils.dip2px(context, 10.0F);
		button.setLayoutParams(linearParams);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 20.0F));
		button.setTextColor(Color.WHITE);
		button.setText(StringResource.getString("登入"));
		button.setPadding(0, 0, 0, 0);
		// Built from normal and pressed gradients with 3dp corners; onShowLogin rebuilds the same
		// pair, while onShowRegister passes them in swapped order.
		GradientDrawable normalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginViewStyle.COLOR_BUTTON_NORMAL, LoginViewStyle.COLOR_BUTTON_NORMAL });
		GradientDrawable pressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginViewStyle.COLOR_BUTTON_PRESSED, LoginViewStyle.COLOR_BUTTON_PRESSED });
		normalBg.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
		pressedBg.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
		button.setBackgroundDrawable(DrawableLoader.createSelector(normalBg, pressedBg));
		confirmButton = button;
		button.setOnClickListener(clickListener);
		
		layout.addView(confirmButton);
		rootLayout.addView(layout);
		
		button = new Button(context);
		linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40.0F));
		linearParams.topMargin = DensityUtils.dip2px(context, 10.0F);
		linearParams.bottomMargin = DensityUtils.dip2px(context, 10.0F);
		button.setLayoutParams(linearParams);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 20.0F));
		button.setTextColor(Color.WHITE);
		button.setText(StringResource.getString("重發信件"));
		button.setPadding(0, 0, 0, 0);
		// Hidden in the form state; only onShowRegister makes it visible.
		button.setVisibility(View.GONE);
		normalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginViewStyle.COLOR_BUTTON_NORMAL, LoginViewStyle.COLOR_BUTTON_NORMAL });
		pressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginViewStyle.COLOR_BUTTON_PRESSED, LoginViewStyle.COLOR_BUTTON_PRESSED });
		normalBg.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
		// Adds a 0.5dp grey outline that the confirm button does not have.
		normalBg.setStroke(DensityUtils.dip2px(context, 0.5F), 0xFF8D8D8D);
		pressedBg.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
		pressedBg.setStroke(DensityUtils.dip2px(context, 0.5F), 0xFF8D8D8D);
		button.setBackgroundDrawable(DrawableLoader.createSelector(normalBg, pressedBg));
		this.resendButton = button;
		button.setOnClickListener(clickListener);
		rootLayout.addView(resendButton);
	}
	
	// Form state: enter the account and send the reset email
	@Override
	protected void onShowLogin() {
		// Replaces the params from init with 15dp margins above and below; onShowRegister uses
		// 25dp above and none below.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 40.0F));
		linearParams.topMargin = DensityUtils.dip2px(mContext, 15.0F);
		linearParams.bottomMargin = DensityUtils.dip2px(mContext, 15.0F);
		confirmButton.setLayoutParams(linearParams);
		GradientDrawable normalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginViewStyle.COLOR_BUTTON_NORMAL, LoginViewStyle.COLOR_BUTTON_NORMAL });
		GradientDrawable pressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginViewStyle.COLOR_BUTTON_PRESSED, LoginViewStyle.COLOR_BUTTON_PRESSED });
		normalBg.setCornerRadius(DensityUtils.dip2px(mContext, 3.0F));
		pressedBg.setCornerRadius(DensityUtils.dip2px(mContext, 3.0F));
		confirmButton.setBackgroundDrawable(DrawableLoader.createSelector(normalBg, pressedBg));
		confirmButton.setText(StringResource.getString("送信"));
		hintView.setVisibility(View.VISIBLE);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(mContext, 18.0F));
		hintView.setText(StringResource.getString("將會向您註冊填寫的email信箱中發送信件"));
		hintView.setFocusable(false);
		
		// Shows the field again in case onShowRegister hid it earlier.
		emailField.layout.setVisibility(View.VISIBLE);
		emailField.extraLayout.setVisibility(View.GONE);
		emailField.editText.setHint(StringResource.getString("請輸入手游會員帳號"));
		// The account shown is BaseLoginAdapterImpl.sCurrentUserName, refreshed each time this
		// state appears, and it is the value the send action submits.
		emailField.editText.setText(BaseLoginAdapterImpl.sCurrentUserName);
		// Locks the field so the submitted name cannot be changed from this panel.
		emailField.setEditable(false);
		resendButton.setVisibility(View.GONE);
	}
	
	// Sent state: the reset email has gone out and can be sent again
	@Override
	protected void onShowRegister() {
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 40.0F));
		linearParams.topMargin = DensityUtils.dip2px(mContext, 25.0F);
		confirmButton.setLayoutParams(linearParams);
		// Colours are passed in the reverse order from onShowLogin, so the button's resting look
		// differs between the two states.
		GradientDrawable normalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginViewStyle.COLOR_BUTTON_PRESSED, LoginViewStyle.COLOR_BUTTON_PRESSED });
		GradientDrawable pressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { LoginViewStyle.COLOR_BUTTON_NORMAL, LoginViewStyle.COLOR_BUTTON_NORMAL });
		normalBg.setCornerRadius(DensityUtils.dip2px(mContext, 3.0F));
		pressedBg.setCornerRadius(DensityUtils.dip2px(mContext, 3.0F));
		confirmButton.setBackgroundDrawable(DrawableLoader.createSelector(normalBg, pressedBg));
		confirmButton.setText(StringResource.getString("登錄信箱"));
		hintView.setVisibility(View.VISIBLE);
		hintView.setText(StringResource.getString("信件已寄至您的email信箱，請按照信件內的提示重置密碼"));
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(mContext, 18.0F));
		hintView.setFocusable(false);
		
		// The field is hidden but keeps its text, so resend still submits the same name.
		emailField.layout.setVisibility(View.GONE);
		resendButton.setVisibility(View.VISIBLE);
	}
}
