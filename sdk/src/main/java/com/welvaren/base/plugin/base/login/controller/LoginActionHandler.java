/*
 * Turns clicks from the login screens into login actions. onClick receives a module id, a button
 * id and optional params (for a credential submit these come from LoginHandlerBase.login or
 * register), ignores every module but the login one, and dispatches on the button id to private
 * methods. Most of those methods delegate to the BaseLoginAdapterImpl singleton or to a
 * third-party entry point. Third-party logins first write a static type field on the adapter and
 * then cast the context to Activity, so this handler needs an Activity context. The only state the
 * handler keeps itself is the version-tap counter.
 */
package com.welvaren.base.plugin.base.login.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.page.view.LoginClickHandler;
import com.welvaren.base.plugin.base.login.ui.constant.LoginButtonIds;
import com.welvaren.base.plugin.base.utils.DialogUtils;
import com.welvaren.base.plugin.base.utils.WebDialog;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;

/**
 * Login Action Handler
 * 
 * 用于处理登录界面的点击事件
 *
 */
class LoginActionHandler extends LoginClickHandler<LoginPresenter> {

    //版本号点击次数，每点击5次显示一次版本信息
	int clickCount = 0;

    //游戏应用信息类
	private AppInfo appInfo = AppInfo.getInstance();

	/**
	 * The presenter is handed to LoginClickHandler; the inherited parent field, whose
	 * refreshLoginPage is called after a failed saved-user login, is typed by this generic
	 * argument.
	 */
	public LoginActionHandler(Context context, LoginPresenter presenter) {
		super(context, presenter);
	}

    /**
     *
     * @param moduleId  模块ID
     * @param buttonId  按钮ID
     * @param isDefaultMode 是否默认模式
     * @param extra  属性数据
     */
	@Override
	public void onClick(int moduleId, int buttonId, boolean isDefaultMode, SsjjHaiWaiParams extra) {
		// The button ids are compared one after another, and an id that matches none of them does
		// nothing.
		if (moduleId == LoginButtonIds.getLoginModuleId()) {
			if (buttonId == LoginButtonIds.getVersionTapId()) {
                //多次点击后，显示版本信息
				tapVersion();
			} else if (buttonId == LoginButtonIds.getVersionResetId()) {
                //重置click次数
				resetClickCount();
			} else if (buttonId == LoginButtonIds.getLoginSubmitId()) {
					// A submit with no extra does nothing. The sender must store loginType as an
					// Integer object, as login and register do, because it is cast back here.
					if (extra != null) {
						int loginType = (Integer) extra.getObj("loginType");
						String userName = extra.getStringParam("userName");
						String userPassword = extra.getStringParam("userPassword");
						String userConfirmPassword = extra.getStringParam("userConfirmPassword");
						String verifyCode = extra.getStringParam("verifyCode");
						// Only types 1 and 3 log in, and every other value registers. For example,
						// login() sends 1 by default or 3 when autoLogin is set, while register()
						// sends whatever the last show method set, such as 4 from the register
						// page or 6 from the forgot page.
						if ((loginType == 1) || (loginType == 3)) {
							loginAccount(loginType, userName, userPassword);
						} else {
							registerAccount(loginType, userName, userPassword, userConfirmPassword, verifyCode);
						}
					}
			} else if (buttonId == LoginButtonIds.getBackId()) {
                //返回上一界面
				showBack();
			} else if (buttonId == LoginButtonIds.getDismissId()) {
                //关闭登录界面
				dismissLogin((WelvarenDialogListener)extra.getObj("listener"));
			} else if (buttonId == LoginButtonIds.getDeleteUserId()){
				// A missing extra, or a value that is not an EmailUserInfo, deletes nothing.
				if (extra != null) {
					Object userToDelete = extra.getObj("deleteUser");
					if (userToDelete instanceof EmailUserInfo) {
                        //删除用户
						deleteUser((EmailUserInfo)userToDelete);
					}
				}
			} else if (buttonId == LoginButtonIds.getGoogleLoginId()) {
                //进行google登陆
				triggerGoogleLogin();
			} else if (buttonId == LoginButtonIds.getFacebookLoginId()) {
                //进行facebook登陆
				triggerFacebookLogin();
			} else if (buttonId == LoginButtonIds.getIosLoginId()) {
                //显示IOS登陆界面
				showIosLoginView();
			} else if (buttonId == LoginButtonIds.getVkLoginId()) {
                //进行vk登陆
				triggerVkLogin();
			} else if (buttonId == LoginButtonIds.getTwitterLoginId()) {
                //进行twitter登陆
				showTwitterLoginView();
			} else if (buttonId == LoginButtonIds.getHuaweiLoginId()) {
                //进行华为登陆
				triggerHuaweiLogin();
			} else if (buttonId == LoginButtonIds.getGuestLoginId()){
                //进行临时游客登陆
				triggerGuestLogin();
			} else if (buttonId == LoginButtonIds.getUserAgreementId()){
                //显示用户协议页面
			    showUserAgreement();
			} else if (buttonId == LoginButtonIds.getPrivacyPolicyId()){
                //显示隐私政策页面
				showPrivacyPolicy();
			} else if (buttonId == LoginButtonIds.getForgotPwdId()) {
                //显示忘记密码页面
				showForgotPwdPage();
			} else if (buttonId == LoginButtonIds.getRegisterId()){
				// The inherited context field is passed, the same one every other action here
				// uses.
				showRegisterPage(context);
			}
		}
	}


	/**
	 * Public, so it can be called with any context and not only through the click path; the dialog
	 * title goes through LanguageManager like the other web pages.
	 */
	public void showRegisterPage(Context context) {

		WebDialog webViewDialog = new WebDialog(context,"https://id.game.example/register",null);
		webViewDialog.show( LanguageManager.translate("註冊"));
	}

	/**
	 * 進行登入的動作，乃透過BaseLoginAdapterImpl
	 * @param loginType
	 * @param userName
	 * @param userPassword
	 */
	private void loginAccount(int loginType, String userName, String userPassword) {
		// The type is stored on the adapter's static field before either branch runs, so it is
		// updated even when a saved-user login finds no user.
		BaseLoginAdapterImpl.sSsjjLoginType = loginType;
		if (loginType == 3) {
			// Type 3 logs in a saved user looked up by name in the adapter's email user list, and
			// the password is not used. If the name is no longer in that list, for example after
			// deleteUser, the login page is refreshed through the presenter instead.
			EmailUserInfo user = UserManager.findUserByName(BaseLoginAdapterImpl.getInstance().getEmailUserList(), userName);
			if (user == null) {
				Ut.toastMsg(context, LanguageManager.translate("請重新登入"));
				parent.refreshLoginPage();
			} else {
				BaseLoginAdapterImpl.getInstance().autoLogin(context, user, false);
			}
		}

		 else {
			// Reached from onClick only with type 1: a plain name and password login.
			BaseLoginAdapterImpl.getInstance().accountLogin(userName, userPassword);
		}
	}

	/**
	 * 使用帳戶，從BaseLoginAdapterImpl 進行註冊
	 * @param loginType
	 * @param userName
	 * @param userPassword
	 * @param userConfirmPassword
	 * @param verifyCode
	 */
	private void registerAccount(int loginType, String userName, String userPassword, String userConfirmPassword, String verifyCode) {
		// As in loginAccount, the static type is written first, and the type is then also passed
		// along with all four fields.
		BaseLoginAdapterImpl.sSsjjLoginType = loginType;
		BaseLoginAdapterImpl.getInstance().accountRegister(loginType, userName, userPassword, userConfirmPassword, verifyCode);
	}

	/**
     * 触发Facebook登陆
     */
    private void triggerFacebookLogin() {
    	// The static type is set before the SDK login starts. Facebook and Huawei get a callback
    	// bound to this handler, while Google and VK are given none.
    	BaseLoginAdapterImpl.sFBLoginType = 10;
    	FacebookEntry.getInstance().login((Activity) context, new FacebookLoginCallback(this));
    }

    /**
     * 触发Google登陆
     */
    private void triggerGoogleLogin() {
    	BaseLoginAdapterImpl.sGLoginType = 9;
    	GoogleEntry.getInstance().login((Activity) context);
    }

    /**
     * 显示IOS登录页面
     */
    private void showIosLoginView() {
    	// The adapter builds and shows this view itself; the number is forwarded unchanged.
    	BaseLoginAdapterImpl.getInstance().showIosLoginView(context, 12);
    }

    private void triggerVkLogin() {
    	BaseLoginAdapterImpl.sVKLoginType = 11;
    	VkEntry.getInstance().login((Activity) context);
    }
    private void showTwitterLoginView() {
    	BaseLoginAdapterImpl.getInstance().showTwitterLoginView(context, 13);
    }
    /**
     * 触发华为登陆
     */
    private void triggerHuaweiLogin() {
    	BaseLoginAdapterImpl.sHuaWeiLoginType = 14;
    	HuaWeiEntry.getInstance().login((Activity) context, new HuaweiLoginCallback(this));
    }

    /**
     * 临时游客登陆
     */
    private void triggerGuestLogin() {
    	// Guest login needs only the context, with no params and no static type.
    	BaseLoginAdapterImpl.getInstance().tempLogin(context);
    }

    /**
     * 点击版本号，每5次显示一次版本信息
     */
    private void tapVersion(){
    	// The counter is per handler and is never capped. For example, taps 5, 10 and 15 show the
    	// info, and after resetClickCount five more taps are needed.
    	clickCount ++;
    	if(clickCount % 5 == 0){
    		showVersionInfo();
    	}
    }

    /**
     * 重置ClickCount
     */
    private void resetClickCount() {
        clickCount = 0;
    }

    /**
     * 删除Login用户
     * @param user
     */
    private void deleteUser(EmailUserInfo user){
    	// Both adapter list flags are cleared before anything else, even when user is null.
    	BaseLoginAdapterImpl.getInstance().setHasEmailUserList(false);
    	BaseLoginAdapterImpl.getInstance().setHasAllUserList(false);
    	UserManager userManager = BaseLoginAdapterImpl.getInstance().getUserManager();
    	if(user != null){
    		userManager.removeUser(user);
    		
    		EmailUserInfo currentUser = userManager.getUser(UserManager.KEY_CURRENT_USER);
    		// The deleted user's id is turned into a string by concatenation and compared ignoring
    		// case. For example, id 42 becomes "42" and matches a current user whose id is "42",
    		// so the current user is cleared and a deleted account does not stay current.
    		if(currentUser != null && ("" + user.userId).equalsIgnoreCase(currentUser.userId)){
    			userManager.setUser(null, UserManager.KEY_CURRENT_USER);
    		}
    	}
    }

    /**
     * 返回上一界面
     */
    private void showBack(){
    	BaseLoginAdapterImpl.getInstance().showBack();
    }

    /**
     * 关闭登录界面
     * @param listener
     */
    private void dismissLogin(WelvarenDialogListener listener){
    	// The login UI is dismissed first, and only then is the optional listener told the flow
    	// was cancelled.
    	BaseLoginAdapterImpl.getInstance().dismiss();
    	if(listener != null){
    		listener.onCancel();
    	}
    }

    private void showUserAgreement(){
        // A non-empty locally configured address overrides the server one.
        String url = ServerUrls.sUserAgreementUrl;
        if (!Ut.isStringEmpty(WelvarenLocalConfig.sUserAgreementUrl)) {
            url = WelvarenLocalConfig.sUserAgreementUrl;
        }

        // The common params, already encoded, go after a '?' that is always added.
        url += ("?" + appInfo.getQueryParams(""));
		// The dialog is made cancelable only after it is shown.
		WebDialog webViewDialog = new WebDialog(context,url,null);
		webViewDialog.show(LanguageManager.translate("用戶協議"));
		webViewDialog.setCancelable(true);
    }

    private void showPrivacyPolicy(){
        // Follows the same override rule and '?' append as showUserAgreement.
        String url = ServerUrls.sUserPrivacyUrl;
        if (!Ut.isStringEmpty(WelvarenLocalConfig.sUserPrivacyUrl)) {
            url = WelvarenLocalConfig.sUserPrivacyUrl;
        }

        url += ("?" + appInfo.getQueryParams(""));
        WebDialog webViewDialog = new WebDialog(context,url,null);
        webViewDialog.show(LanguageManager.translate("隱私協議"));
        webViewDialog.setCancelable(true);
    }

    /**
     * 显示忘记密码view
     */
    private void showForgotPwdPage() {
        BaseLoginAdapterImpl.getInstance().showForgotPwdView();
    }

    /**
     * 显示版本信息
     */
    private void showVersionInfo(){
		// The title is the app id, and the message has one "key: value" line per field.
		String title = "";
		String msg = "";
		// With no appInfo, nothing is logged or shown.
		if(appInfo != null){
			title += appInfo.getAppId();
			msg += "base: " + Version.getPlatSdkVersion();
			msg += "\nclientId: " + appInfo.getClientId();
			msg += "\nserverId: " + appInfo.getServerId();
			msg += "\nchannel_id: " + appInfo.getChannelId();
			msg += "\ndid: " + appInfo.getDid();
			msg += "\nregister: " + appInfo.getRegisterStatus();
			msg += "\nappVersion: " + appInfo.getAppVersion();
			msg += "\nosVersion: " + appInfo.getOsVersion();
			msg += "\ndevice: " + appInfo.getDeviceModel();
			msg += "\nscreen: " + appInfo.getScreenSize();
			// The same text that goes to the dialog is also written to the log.
			Log.i("", title + "\n" + msg);
			DialogUtils.showDialog(context, title, msg);
		}
	}
}
