/*
 * Abstract base for email login screens: subclasses supply the layouts, and this class supplies
 * the mode switching and the request dispatch. Each show method sets a numeric loginType and then
 * calls the matching abstract init hook. Login and register submissions send the current loginType
 * and the form fields to viewClickListener under the email view id, and the code requests send no
 * params. If no listener is set, every dispatch does nothing. Saved email accounts come from
 * BaseLoginAdapterImpl and can be listed in a message dialog.
 */
package com.welvaren.base.plugin.base.login.view.email;

import android.content.Context;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.ui.action.LoginActions;
import com.welvaren.base.plugin.base.login.view.common.BaseLoginView;
import com.welvaren.base.plugin.base.utils.DialogUtils;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 基础电邮登陆View基类
 * 
 * 各界面Tab可根据自定义需要调用相关方法
 */
public abstract class BaseEmailLoginView extends BaseLoginView {

	// 登陆类型
	protected int loginType = 1;

	/**
	 * Static and not final, so an assignment anywhere changes it for every instance.
	 */
	protected static String maskPassword = "*****************";

	// 当前布局是否横向模式
	protected boolean landscape;

	// 为true时，账号密码登陆前将登陆类型切换为3
	protected boolean loginAsSavedUser = false;

	// email账号列表，用于快速选择登陆
	protected ArrayList<EmailUserInfo> emailUsers = null;

	public BaseEmailLoginView(Context context) {
		super(context);
		// Orientation is sampled only at construction and is not updated if the screen rotates
		// later.
		landscape = Ut.isScreenLandscape(context);
	}
	
	public void showAccountLogin(){
		// The type is set before the init hook runs, so the hook and later submissions see it;
		// account and email login both use type 1.
		setLoginType(1);
		initAccountView();
	}
	
	public void showEmailLogin(){
		setLoginType(1);
		initEmailView();
	}
	
	public void showRegister(){
		setLoginType(4);
		initRegisterView();
	}
	
	public void showForgotPassword(){
		setLoginType(6);
		initForgotView();
	}

	
	public abstract void initView(Context context);

	protected abstract void initAccountView();
	
	protected abstract void initEmailView();

	protected abstract void initRegisterView();

	protected abstract void initForgotView();

	public abstract void refresh();

	/** 显示电邮历史登陆列表 */
	protected void showEmailUserList() {
		// A null or empty list shows no dialog at all.
		if (emailUsers != null && emailUsers.size() > 0) {
			// The pattern does not zero-pad, so a single-digit month or minute prints as one
			// digit.
			SimpleDateFormat format = new SimpleDateFormat("y-M-d H:m:s", Locale.getDefault());
			String msg = "";
			for (EmailUserInfo info : emailUsers) {
				// loginTime is read as epoch milliseconds. Each entry begins with a newline, so
				// the message opens with a blank line and the fields are separated by double tabs.
				msg += "\n" + format.format(new Date(Long.valueOf(info.loginTime)))
						+ "\t\t" + info.email + "\t\t" + info.nickName;
			}
			DialogUtils.showMessageDialog(getLoginContext(), "", msg);
		}
	}
	
	/** 重新加载记录的email用户列表 */
	public void refreshEmailUsers(){
		loadEmailUserList();
	}
	
	/** 使用账号和密码登陆 */
	protected void loginWithPassword(String email, String password) {
		if (viewClickListener!=null) {
			// Type 3 is set only when a listener exists, and it stays set afterwards; a later
			// submission keeps 3 until a show method or setLoginType resets it.
			if(loginAsSavedUser){
				setLoginType(3);
			}
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			params.addObj("loginType", loginType);
			params.add("userName", email);
			params.add("userPassword", password);
			viewClickListener.onClick(LoginActions.emailViewId(),
					LoginActions.loginActionId(), false, params);
		}
	}

	/** 提交注册信息 */
	protected void submitRegister(String email, String password, String repeatPwd, String code) {
		if (viewClickListener!=null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			// After showRegister this is 4. The two passwords are sent as entered, without being
			// compared here.
			params.addObj("loginType", loginType);
			params.add("userName", email);
			params.add("userPassword", password);
			params.add("userConfirmPassword", repeatPwd);
			params.add("verifyCode", code);
			viewClickListener.onClick(LoginActions.emailViewId(),
					LoginActions.loginActionId(), false, params);
		}
	}

	protected void sendEmailCode() {
		if (viewClickListener!=null) {
			// Code requests carry no params; only the action id tells them apart.
			viewClickListener.onClick(LoginActions.emailViewId(),
					LoginActions.sendEmailCodeActionId(), false, null);
		}
	}
	
	protected void sendVerifyCode(){
		if (viewClickListener!=null) {
			viewClickListener.onClick(LoginActions.emailViewId(),
					LoginActions.verifyCodeActionId(), false, null);
		}
	}
	
	protected void sendPhoneCode() {
		if (viewClickListener!=null) {
			viewClickListener.onClick(LoginActions.emailViewId(),
					LoginActions.sendPhoneCodeActionId(), false, null);
		}
	}
	
	protected void sendForgotCode(){
		if (viewClickListener!=null) {
			// The forgot-password step dispatches the forgot "next" action rather than a dedicated
			// send-code action.
			viewClickListener.onClick(LoginActions.emailViewId(),
					LoginActions.forgotNextActionId(), false, null);
		}
	}
	
	/** 加载电邮历史登陆记录 */
	protected void loadEmailUserList() {
		// Replaces the list reference outright, so showEmailUserList reflects whatever the adapter
		// returned most recently.
		emailUsers = BaseLoginAdapterImpl.getInstance().getEmailUserList();
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	
	protected int getLoginType() {
		return loginType;
	}
}
