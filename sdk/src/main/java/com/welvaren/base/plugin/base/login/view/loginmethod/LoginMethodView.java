/*
 * Handles clicks from the login-method group and sends each action id to a handler: third-party
 * logins, showing the bind-account view, switching account, closing, silent auto-login, or
 * deleting a saved user. Handlers work through the BaseLoginAdapterImpl singleton. Each provider
 * login stores 5 as its login type before it starts, either in a static field of the adapter or as
 * an argument to a view method.
 */
package com.welvaren.base.plugin.base.login.view.loginmethod;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.action.LoginActions;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.page.view.LoginClickHandler;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;

public class LoginMethodView extends LoginClickHandler<LoginMethodPanel> {

	
	public LoginMethodView(Context context, LoginMethodPanel panel) {
		super(context, panel);
	}

	@Override
	public void onClick(int group, int action, boolean isAnime, SsjjHaiWaiParams params) {
		// Clicks from any other group are ignored, and so are unmatched actions within this group.
		if(group != LoginActions.loginMethodGroup()){
			return;
		}
		if(action == LoginActions.bindRegAccount()) {
			showBindRegAccount();
		}else if( action == LoginActions.googleLogin()) {
			loginGoogle();
		} else if(action == LoginActions.facebookLogin()) {
			loginFacebook();
		} else if(action == LoginActions.iosLogin()) {
			loginIos();
		} else if(action == LoginActions.vkLogin()) {
			loginVk();
		} else if(action == LoginActions.twitterLogin()) {	
			loginTwitter();
		} else if(action == LoginActions.huaweiLogin()) {	
			loginHuawei();
		} 
		else if(action == LoginActions.switchAccount()) {
			// Logs out of the Google, Facebook and VK sessions, then shows the login view again.
			logoutAndShowLogin();
		} else if(action == LoginActions.close()) {
			WelvarenDialogListener listener = (WelvarenDialogListener) params.getObj("listener");
			dismissLogin(listener);
		} else if(action == LoginActions.autoLogin()) {
			String userName = params.get("userName");
			// Auto-login runs only for a non-empty userName while the adapter's call type is
			// silent. Otherwise the action acts like close.
			if(!Ut.isStringEmpty(userName)&&BaseLoginAdapterImpl.getInstance().getCallType()==BaseLoginAdapterImpl.CALL_TYPE_SILENT){
				EmailUserInfo user = null;
				// If the name matches the current user info, the stored CURRENT_USER slot is tried
				// first, then AUTO_LOGIN_USER. Any other name is looked up in the full user list.
				// The result may be null when it reaches autoLogin.
				if(userName.equals(BaseLoginAdapterImpl.getInstance().getUserInfo().userName)){
					user = BaseLoginAdapterImpl.getInstance().getUserManager().getUser(UserManager.CURRENT_USER);
					if(user == null){
						user = BaseLoginAdapterImpl.getInstance().getUserManager().getUser(UserManager.AUTO_LOGIN_USER);
					}
				}else{
					user = UserManager.findUser(BaseLoginAdapterImpl.getInstance().getAllUserList(), userName);
				}
				BaseLoginAdapterImpl.getInstance().autoLogin(context, user, false);
			}else{
				WelvarenDialogListener listener = (WelvarenDialogListener) params.getObj("listener");
				dismissLogin(listener);
			}
		} else if(action == LoginActions.deleteUser() ){  
			// Without params there is nothing to delete. A non-EmailUserInfo value under
			// "deleteUser" is ignored.
			if(params == null) {
				return;
			}
			Object user = params.getObj("deleteUser");
			if(user instanceof EmailUserInfo) {
				removeUser((EmailUserInfo) user);
			}
		}
	}

	
	private void logoutAndShowLogin(){
		GoogleEntry.getInstance().logout();
    	FacebookEntry.getInstance().logout();
    	VkEntry.getInstance().logout();
    	BaseLoginAdapterImpl.getInstance().showLoginView();
	}
	
	/**
	 * 绑定注册账号
	 */
	private void showBindRegAccount(){
		BaseLoginAdapterImpl.getInstance().showBindRegAccountView();
	}
	
	private void loginGoogle(){
		BaseLoginAdapterImpl.sGLoginType = 5;
		// Logs out before logging in, in that order.
		GoogleEntry.getInstance().logout();
        // The context must be an Activity, or this cast throws ClassCastException.
        GoogleEntry.getInstance().login((Activity) context);
	}
	
	/**
	 *Facebook登录
	 */
	private void loginFacebook() {
		BaseLoginAdapterImpl.sFBLoginType = 5;
		FacebookEntry.getInstance().logout();
		FacebookEntry.getInstance().login((Activity) context, new ResultCallback() {
			
			@Override
			public void onCallback(int code, String msg, ParamBundle data) {
				
				// Code 0 passes a non-empty "facebookLoginToken" to fbLogin. Code 1 shows msg as a
				// toast. Any other code does nothing.
				if(code == 0){
		    		if(data != null){
		    			String accessToken = data.getString("facebookLoginToken");
		    			if(!Ut.isStringEmpty(accessToken)){
		    				BaseLoginAdapterImpl.getInstance().fbLogin(accessToken);
		    			}
		    		}
		    	}else if(code == 1){
		    		Ut.toastMsg(LoginMethodView.this.context, msg);
		    	}
			}
		});
	}
	
	/**
	 *IOS登录
	 */
	private void loginIos() {
		BaseLoginAdapterImpl.getInstance().showIosLoginView(context, 5);
	}

	/**
	 * Vk登录
	 */
	private void loginVk() {
		BaseLoginAdapterImpl.sVKLoginType = 5;
		VkEntry.getInstance().logout();
		VkEntry.getInstance().login((Activity) context);
	}

	/**
	 * Twitter登录
	 */
	private void loginTwitter() {
		BaseLoginAdapterImpl.getInstance().showTwitterLoginView(context, 5);
	}

	private void loginHuawei() {
		BaseLoginAdapterImpl.sHuaWeiLoginType = 5;
		// Unlike the other providers, no logout runs before this login.
		HuaWeiEntry.getInstance().login((Activity) context, new ResultCallback() {
			@Override
			public void onCallback(int code, String msg, ParamBundle data) {
				// Code 0 passes a non-empty "huaWeiToken" to huaWeiLogin. Every non-zero code
				// shows msg as a toast.
				if (code == 0) {
					if (data != null) {
						String huaWeiToken = data.getString("huaWeiToken");
						if (!Ut.isStringEmpty(huaWeiToken)) {
							BaseLoginAdapterImpl.getInstance().huaWeiLogin(huaWeiToken);
						}
					}
				} else {
					Ut.toastMsg(LoginMethodView.this.context, msg);
				}
			}
		});
	}

	private void dismissLogin(WelvarenDialogListener listener) {
		// The dialog is dismissed before onCancel is called. A null listener only dismisses.
		BaseLoginAdapterImpl.getInstance().dismiss();
		if(listener != null) {
			listener.onCancel();
		}
	}
	
	private void removeUser(EmailUserInfo user) {
		// Both list flags are reset even when user is null.
		BaseLoginAdapterImpl.getInstance().setHasEmailUserList(false);
		BaseLoginAdapterImpl.getInstance().setHasAllUserList(false);
		UserManager userManager = BaseLoginAdapterImpl.getInstance().getUserManager();
		if(user != null) {
			userManager.removeUser(user);
			EmailUserInfo autoUser = userManager.getUser(UserManager.AUTO_LOGIN_USER);
			//当前正好删除的是自动登陆的用户  执行取消
			if(autoUser != null) {
				// Concatenating with "" turns a null account into the text "null". The comparison
				// ignores case, so "abc" matches "ABC" and clears the auto-login slot.
				if(("" + user.account).equalsIgnoreCase(autoUser.account)) {
					userManager.setUser(null, UserManager.AUTO_LOGIN_USER);
				}
			}
		}
		
	}
}
