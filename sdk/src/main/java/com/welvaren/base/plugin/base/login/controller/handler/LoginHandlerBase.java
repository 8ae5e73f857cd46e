/*
 * Base view for the login pages, turning user actions into listener.onClick calls with the login
 * module id and a button id, which LoginActionHandler dispatches. Each show method sets loginType
 * before calling its abstract hook, and login and register send that type with the credentials.
 * Subclasses draw the pages in initView and the onShow hooks. userList is filled from the adapter
 * by loadUserList and is only read by showUserList.
 */
package com.welvaren.base.plugin.base.login.controller.handler;

import android.content.Context;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;
import com.welvaren.base.plugin.base.login.view.LoginContentView;
import com.welvaren.base.plugin.base.utils.DialogUtils;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 登入页面的基础 class，把界面操作转成点击事件交给 listener 处理
 *
 *
 */
public abstract class LoginHandlerBase extends LoginContentView {


	/**
	 * Static, so it is shared by every handler instance.
	 */
	protected static String maskPassword = "*****************";
	/**
	 * The default is 1. The show methods set it to 1, 4 or 6, and login and register send it as
	 * loginType.
	 */
	protected int loginType = 1;
	/**
	 * When true, login() switches loginType to 3, and the type stays 3 until a show method sets it
	 * again.
	 */
	public boolean autoLogin = false;
	protected ArrayList<EmailUserInfo> userList = null;
	/**
	 * Read once at construction, so a later rotation does not update it.
	 */
	protected boolean landscape;

	public LoginHandlerBase(Context context) {
		super(context);
		landscape = Ut.isScreenLandscape(context);
	}

	/**
	 * 显示登入 view
	 */
	public void showLoginPageView() {
		setLoginType(1);
		onShowPage();
	}

	/**
	 * 显示手机登入 view
	 */
	public void showPhoneLoginPage() {
        setLoginType(1);
		onShowPhonePage();
	}

	/**
	 * 显示注册 page
	 */
	public void showRegisterPageView() {
        setLoginType(4);
		onShowRegisterPage();
	}


	public void showForgotPageView() {
        setLoginType(6);
        onShowForgotPage();
	}

	/**
	 * 设置 login 类型
	 * @param type
	 */
	public void setLoginType(int type) {
		loginType = type;
	}

	/**
	 * 显示登入的用户列表
	 */
	public void showUserList(){
		// A null or empty list shows nothing.
		if(userList == null || userList.size() <= 0){
			return;
		}
		// The pattern has no zero padding, so values under ten show as one digit. loginTime is
		// read as epoch milliseconds.
		SimpleDateFormat format = new SimpleDateFormat("y-M-d H:m:s", Locale.getDefault());
		String log = "";
		for(EmailUserInfo eachUser : userList ){
			// Each user adds one line: login time, id and name, separated by two tabs.
			log += "\n" + format.format(new Date(eachUser.loginTime)) + "\t\t" + eachUser.userId + "\t\t" + eachUser.userName;
		}
		DialogUtils.showDialog(getContext(), "", log);
	}


	/**
	 * 得到当前的 login 类型
	 * @return
	 */
	public int getLoginType() {
		return loginType;
	}

	/**
	 * 刷新用户列表
	 */
	public void refreshUserList() {
		loadUserList();
	}

	


	/**
	 * 提交登入请求
	 * @param userName
	 * @param userPassword
	 */
	public void login(String userName, String userPassword) {
		// With no listener set, the submit is dropped.
		if (listener != null) {
			if(autoLogin){
				setLoginType(3);
			}
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			// addObj stores the boxed Integer, which onClick casts back.
			params.addObj("loginType", loginType);
			params.add("userName", userName);
			params.add("userPassword", userPassword);
            listener.onClick(LoginButtonIds.getLoginModuleId(), LoginButtonIds.getLoginSubmitId(), false, params);
		}
	}

	/**
	 * 注册动作
	 * @param userName
	 * @param userPassword
	 * @param userConfirmPassword
	 * @param verifyCode
	 */
	public void register(String userName, String userPassword, String userConfirmPassword, String verifyCode) {
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            // Unlike login, register never switches to type 3; it sends the current type, for
            // example 4 after showRegisterPageView.
            params.addObj("loginType", loginType);
            params.add("userName", userName);
            params.add("userPassword", userPassword);
            params.add("userConfirmPassword", userConfirmPassword);
            params.add("verifyCode", verifyCode);
			listener.onClick(LoginButtonIds.getLoginModuleId(), LoginButtonIds.getLoginSubmitId(), false, params);
		}
	}

	/**
	 * 触发 Facebook 登陆
	 */
	public void triggerFacebookLogin() {
		if (listener != null) {
            // These triggers send null params, and the matching branches in onClick do not read
            // them.
            listener.onClick(LoginButtonIds.getLoginModuleId(), LoginButtonIds.getFacebookLoginId(), false, null);
		}
	}
	
	/**
	 * 触发 Google 登陆
	 */
	public void triggerGoogleLogin() {
		if (listener != null) {
            listener.onClick(LoginButtonIds.getLoginModuleId(), LoginButtonIds.getGoogleLoginId(), false, null);
		}
	}
	
	/**
	 * 触发 IOS 登陆
	 */
	public void triggerIosLogin() {
		if (listener != null) {
            listener.onClick(LoginButtonIds.getLoginModuleId(), LoginButtonIds.getIosLoginId(), false, null);
		}
	}

	/**
	 * 触发vk登陆
	 */
	public void triggerVkLogin() {
		if (listener != null) {
			listener.onClick(LoginButtonIds.getLoginModuleId(), LoginButtonIds.getVkLoginId(), false, null);
		}
	}

	public void loadUserList() {
        // Replaces the list with whatever the adapter returns; if that is null or empty,
        // showUserList shows nothing.
        userList = BaseLoginAdapterImpl.getInstance().getEmailUserList();
	}

	/**
	 * 初始化 view
	 */
	public abstract void initView(Context context);

	/**
	 * The show hooks run only after the matching setLoginType call has set the type.
	 */
	protected abstract void onShowPage();
	protected abstract void onShowPhonePage();
	protected abstract void onShowRegisterPage();
	protected abstract void onShowForgotPage();
	public abstract void onRefresh();
}
