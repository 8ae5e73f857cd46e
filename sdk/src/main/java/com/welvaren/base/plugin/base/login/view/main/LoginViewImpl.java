/*
 * Handles the login screen's click actions and turns each one into a login, a registration, a
 * third-party sign-in, a dialog or a page change. onClick handles only events from the login click
 * group and reads form fields from the params bundle. Each branch ends in a call on the shared
 * BaseLoginAdapterImpl singleton, a third-party entry, a web dialog or the view manager. The
 * account, Facebook, Google, VK and Huawei paths write a static login-type field on
 * BaseLoginAdapterImpl before they start. A tap counter kept across clicks opens an app and device
 * info dialog at every fifth tap, until the reset action sets it back to zero.
 */
package com.welvaren.base.plugin.base.login.view.main;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.resource.StringResource;
import com.welvaren.base.plugin.base.init.net.NetConfig;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.verify.EmailVerifyHelper;
import com.welvaren.base.plugin.base.login.ui.constant.LoginUiConstants;
import com.welvaren.base.plugin.base.login.view.common.BaseViewAdapter;
import com.welvaren.base.plugin.base.utils.DialogUtils;
import com.welvaren.base.plugin.base.utils.WebDialog;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;

class LoginViewImpl extends BaseViewAdapter<LoginViewManager> {
	
	/**
	 * Read by the agreement and privacy pages for request info, and by the debug dialog.
	 */
	private AppInfo appInfo = AppInfo.getInstance();
	
	// 技術選項 , 連續點擊5次顯示資訊
	int clickCount = 0;

	public LoginViewImpl(Context context, LoginViewManager manager) {
		super(context, manager);
	}
	
	@Override
	public void onClick(int group, int action, boolean hide, SsjjHaiWaiParams params) {
		// Events from any other group are ignored, as are actions that match no branch.
		if (group == LoginUiConstants.getClickGroup()) {
			if (action == LoginUiConstants.getSecretClickAction()) {
				onSecretClick();
			} else if (action == LoginUiConstants.getResetClickAction()) {
				resetClickCount();
			} else if (action == LoginUiConstants.getLoginAction()) {
				if (params == null) {
					return;
				}
				// params must hold an Integer under loginType, because the cast unboxes it. Types
				// 1 and 3 log in and every other value registers, so the confirm password and
				// verify code matter only for registration.
				int loginType = (int) params.getObj("loginType");
				String username = params.getStringParam("userName");
				String password = params.getStringParam("userPassword");
				String passwordConfirm = params.getStringParam("userConfirmPassword");
				String verifyCode = params.getStringParam("verifyCode");

				if(loginType == 1
						|| loginType == 3){
					loginByAccount(loginType, username, password);
				}else{
					registerAccount(loginType, username, password, passwordConfirm,
							verifyCode);
				}
			} else if (action == LoginUiConstants.getGoBackAction()) {

				goBack();
			} else if (action == LoginUiConstants.getCancelLoginAction()) {
				// The listener entry may be absent; cancelLogin skips the callback when it is
				// null.
				WelvarenDialogListener listener = (WelvarenDialogListener) params.getObj("listener");
				cancelLogin(listener);
			} else if (action == LoginUiConstants.getDeleteUserAction()) {
				if (params == null) {
					return;
				}

				// Only an EmailUserInfo is deleted; a missing entry or an object of any other type
				// is ignored.
				Object user = params.getObj("deleteUser");
				if (user instanceof EmailUserInfo) {
					deleteUser((EmailUserInfo) user);
				}

			} else if (action == LoginUiConstants.getGoogleLoginAction()) {
				loginWithGoogle();
			} else if (action == LoginUiConstants.getFacebookLoginAction()) {
				loginWithFacebook();
			} else if (action == LoginUiConstants.getIosLoginAction()) {
				showIosLogin();
			} else if (action == LoginUiConstants.getVkLoginAction()){
				loginWithVk();
			} else if (action == LoginUiConstants.getTwitterLoginAction()) {
				showTwitterLogin();
			}else if (action == LoginUiConstants.getHuaweiLoginAction()) {
				loginWithHuawei();
			} else if (action == LoginUiConstants.getGuestLoginAction()) {
				loginAsGuest();
			} else if (action == LoginUiConstants.getUserAgreementAction()) {
				openUserAgreement();
			} else if (action == LoginUiConstants.getPrivacyPolicyAction()) {
				openPrivacyPolicy();
			} else if (action == LoginUiConstants.getForgotPasswordAction()) {
				forgotPassword();
			} else if (action == LoginUiConstants.getRegisterAction()) {
				openRegister(context);
			}
		}
	}
	
	public void openRegister(Context context) {
		// A fixed address, unlike the agreement and privacy pages, which read theirs from config.
		String url = "https://id.example/register";
		WebDialog wd = new WebDialog(context, url, null);
		wd.show(StringResource.get("註冊"));
	}

	/**
	 * 帳號登入
     */
	private void loginByAccount(int loginType, String username, String password) {
		// Stored before either branch runs, for both type 1 and type 3.
		BaseLoginAdapterImpl.sSsjjLoginType = loginType;
		// 類型3需在已存的用戶列表中找到該用戶, 找不到則無法登入
		if (loginType == 3) {
			// Type 3 ignores the typed password and signs in with the saved user record that
			// matches the username.
			EmailUserInfo user = UserManager.findUser(BaseLoginAdapterImpl.getInstance().getEmailUserList(), username);
			if(user == null){
				Ut.toastMsg(context, StringResource.get("請重新登入"));
				// On the manager this calls the view's refresh.
				manager.showForgotPwd();
				return;
			} else {
				BaseLoginAdapterImpl.getInstance().autoLogin(context, user, false);
			}

		} else {
			// Type 1 sends the typed username and password as they are.
			BaseLoginAdapterImpl.getInstance().accountLogin(username, password);

		}
	}

	/**
	 * 帳號註冊
     */
	private void registerAccount(final int loginType, final String username, final String password,
			final String passwordConfirm, final String verifyCode) {
		BaseLoginAdapterImpl.sSsjjLoginType = loginType;

		// A verify code that is already filled in skips email verification and registers at once,
		// with empty captcha id and code.
		if (Ut.isStringEmpty(verifyCode) == false) {
			BaseLoginAdapterImpl.getInstance().accountRegister(loginType, username, password, passwordConfirm, verifyCode, "", "");
			return;
		}

		// Reached only when the verify code is empty.
		boolean needVerify = ConfigManager.getInstance().isVerifyEnabled();

		if (needVerify) {
			// On success the captcha id and code become the last two arguments, and onNoVerify
			// registers with empty ones. Load errors, failures and cancels are only logged, so no
			// registration request is sent for them.
			EmailVerifyHelper.getInstance().verify(context, username, "1", new EmailVerifyHelper.EmailVerifyCallback() {
				@Override
				public void onLoadErr(String msg) {
					Ut.logBaseI("onLoadErr:" + msg);
				}

				@Override
				public void onVerifySuc(String nonce, String clientId, String captchaId, String captchaCode, String sceneId, String captchaToken) {
					BaseLoginAdapterImpl.getInstance().accountRegister(
							                                                  loginType,
							                                                  username,
							                                                  password,
							                                                  passwordConfirm,
							                                                  verifyCode, captchaId, captchaCode);
				}

				@Override
				public void onVerifyFail(String account, String type, String json) {
					Ut.logBaseI("onVerifyFail:" + account + ",json:" + json);
				}

				@Override
				public void onVerifyCancel(String msg) {
					Ut.logBaseI("onVerifyCancel:" + msg);
				}

				@Override
				public void onNoVerify(String nonce) {
					Ut.logBaseI("onNoVerify");
					BaseLoginAdapterImpl.getInstance().accountRegister(
							                                                  loginType,
							                                                  username,
							                                                  password,
							                                                  passwordConfirm,
							                                                  verifyCode, "", "");
				}
			});
		} else {
			// With verification turned off this is the same call that onNoVerify makes.
			BaseLoginAdapterImpl.getInstance().accountRegister(
					loginType,
					username,
					password,
					passwordConfirm,
					verifyCode, "", "");
		}

	}

	/**
	 * 使用FB賬戶登入
	 */
	private void loginWithFacebook() {
		BaseLoginAdapterImpl.sFBLoginType = 10;
		// context must be an Activity here, or the cast throws ClassCastException; the same holds
		// for the Google, VK and Huawei paths.
		FacebookEntry.getInstance().login((Activity) context, new ResultCallback() {
			@Override
			public void onCallback(int code, String msg, ParamBundle data) {
				// Code 0 logs in only with a non-empty token, and code 1 shows msg as a toast. Any
				// other code is ignored.
				if (code == 0) {
					if(data != null){
						String token = data.getString("facebookLoginToken");
						if (!Ut.isStringEmpty(token)) {
							BaseLoginAdapterImpl.getInstance().fbLogin(token);
						}
					}
				} else if (code == 1) {
					Ut.toastMsg(context, msg);
				}
			}
		});
	}
	
	/**
	 * 使用Google賬戶登入
	 */
	private void loginWithGoogle(){
		BaseLoginAdapterImpl.sGLoginType = 9;
		// No callback is passed, so this class does not handle the Google result.
		GoogleEntry.getInstance().login((Activity) context);
	}

	private void showIosLogin() {
		// The iOS and Twitter paths set no static login-type field; they open a view through the
		// adapter and pass a type argument instead.
		BaseLoginAdapterImpl.getInstance().showIosLoginView(context, 12);
	}
	
	private void loginWithVk() {
		BaseLoginAdapterImpl.sVKLoginType = 11;
		VkEntry.getInstance().login((Activity) context);
	}
	
	/**
	 * Twitter登入采用内置页面
	 */
	private void showTwitterLogin() {
		BaseLoginAdapterImpl.getInstance().showTwitterLoginView(context, 13);
	}
	
	/**
	 * 使用华为賬戶登入
	 */
	private void loginWithHuawei(){
		BaseLoginAdapterImpl.sHuaWeiLoginType = 14;
		HuaWeiEntry.getInstance().login((Activity) context, new ResultCallback() {
			@Override
			public void onCallback(int code, String msg, ParamBundle data) {
				// Unlike Facebook, every non-zero code shows msg as a toast.
				if (code == 0) {
					// A zero code with a missing bundle or an empty token does nothing.
					if(data != null && !Ut.isStringEmpty(data.getString("huaWeiToken"))){
						String token = data.getString("huaWeiToken");
						BaseLoginAdapterImpl.getInstance().huaWeiLogin(token);
					}
				} else {
					Ut.toastMsg(context, msg);
				}
			}
		});
	}

	/**
	 * 遊客模式登入
	 */
	private void loginAsGuest() {

		// Guest login sets no login-type field and uses no form input.
		BaseLoginAdapterImpl.getInstance().tempLogin(context);
	}

	/**
	 * 連續點擊5次顯示資訊
	 */
	private void onSecretClick() {
		clickCount ++;
		// Worked example: taps 5 and 10 open the dialog, while taps 6 to 9 do nothing.
		if (clickCount % 5 == 0) {
			showDebugInfo();
		}
	}

	/**
	 * 刪除用戶
     */
	private void deleteUser(EmailUserInfo info) {
		// Both cached-list flags are cleared first, even when info is null.
		BaseLoginAdapterImpl.getInstance().setHasEmailUserList(false);
		BaseLoginAdapterImpl.getInstance().setHasAllUserList(false);

		UserManager manager = BaseLoginAdapterImpl.getInstance().getUserManager();
		if (info != null) {
			manager.removeUser(info);
			EmailUserInfo lastSavedInfo = manager.getUser(UserManager.TYPE_LAST_LOGIN);
			// Appending "" turns the id into a string before the case-insensitive compare. When it
			// matches, the last-login slot is emptied so it no longer holds the removed user.
			if (lastSavedInfo != null && (info.userId + "").equalsIgnoreCase(lastSavedInfo.userId)) {
				manager.setUser(null, UserManager.TYPE_LAST_LOGIN);
			}
		}
	}

	/**
	 * 返回上一頁
	 */
	private void goBack() {
		BaseLoginAdapterImpl.getInstance().showBack();
	}

	/**
	 * 取消登入事件
	 */
	private void cancelLogin(WelvarenDialogListener listener) {
		// The login dialog is dismissed before the listener hears of the cancel.
		BaseLoginAdapterImpl.getInstance().dismiss();
		if (listener != null) {
			listener.onCancel();
		}
	}

	/**
	 * 開啟用戶協議
	 */
	private void openUserAgreement() {
		// A non-empty URL in the local config wins; otherwise the NetConfig one is used.
		String url = Ut.isStringEmpty(WelvarenLocalConfig.sUserAgreementUrl) ? NetConfig.sUserAgreementUrl : WelvarenLocalConfig.sUserAgreementUrl;

		// The dialog gets the common request info from appInfo with the URL set on it, not a bare
		// URL string as in openRegister.
		WebDialog wd = new WebDialog(context, appInfo.getCommonHttpRequestInfo("", false, true)
				                                      .setUrl(url), null);
		wd.show(StringResource.get("用戶協議"));
		// Set after show, so the user can close the page.
		wd.setCancelable(true);
	}

	/**
	 * 開啟隱私策略
	 */
	private void openPrivacyPolicy() {
		// Same order as for the user agreement: the local config URL first, then NetConfig.
		String url = Ut.isStringEmpty(WelvarenLocalConfig.sUserPrivacyUrl) ? NetConfig.sUserPrivacyUrl : WelvarenLocalConfig.sUserPrivacyUrl;
		WebDialog wd = new WebDialog(context, appInfo.getCommonHttpRequestInfo("", false, true)
				                                      .setUrl(url), null);
		wd.show(StringResource.get("隱私協議"));
		wd.setCancelable(true);
	}

	/**
	 * 顯示忘記密碼頁面
	 */
	private void forgotPassword() {
		BaseLoginAdapterImpl.getInstance().showForgotPwdView();
	}

	/**
	 * 顯示DeBug資訊
	 */
	private void showDebugInfo() {
		if (appInfo != null) {
			// Concatenating with "" makes a null app name print as null instead of failing.
			String title=""+appInfo.getAppName();
			String msg="base: " + Version.getPlatSdkVersion();
			msg+="\n"+"clientId: "+appInfo.getClientId();
			msg+="\n"+"serverId: "+appInfo.getServerId();
			msg+="\n"+"channel_id: "+appInfo.getChannelId();
			msg+="\n"+"did: "+appInfo.getDid();
			msg+="\n"+"register: "+appInfo.getRegType();
			msg+="\n"+"appVersion: "+appInfo.getAppVersion();
			msg+="\n"+"osVersion: "+ appInfo.getOsVersion();
			msg+="\n"+"device: "+ appInfo.getDevice();
			msg+="\n"+"screen: "+ appInfo.getScreenStr();
			// The same text goes to logcat with an empty tag and to an on-screen dialog.
			Log.i("",title + "\n" + msg);
			DialogUtils.showDialog(context, title, msg);
		}
	}

	/**
	 * 重置技術選項
	 */
	private void resetClickCount() {
		clickCount = 0;
	}
	
}
