package com.welvaren.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welvaren.base.plugin.base.init.net.NetConfig;
import com.welvaren.base.plugin.base.init.net.SiteConfig;
import com.welvaren.base.plugin.base.init.res.StringResource;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.utils.WebDialog;
import com.welvaren.base.plugin.base.utils.dialog.DialogFactory;
import com.welvaren.utils.common.request.CommonParams;
import com.welvaren.utils.http.core.request.HttpRequest;

public class PlatLoginAdapter extends BaseLoginAdapterImpl {

	@Override
	protected HttpRequest createAccountLoginParams(String username,String password) {
		// redirect_uri and the common URL params go on the query string. The common body params,
		// the action and the credentials go in the POST body.
		CommonParams commonParams = mAppInfo.getCommonHttpRequestInfo("", false, false);
		HttpRequest loginRequest = new HttpRequest.Builder()
		.method(HttpRequest.Method.POST)
		.url(NetConfig.sAccountLoginUrl)
		.addUrlParam("redirect_uri", SiteConfig.sRedireceSite)
		.addUrlParams(commonParams.getUrlParams())
		.addParams(commonParams.getParams())
		.addParam("_a", "login")
		.addParam("user_name", username)
		.addParam("user_pwd", password)
		.build();
		
		return loginRequest;
	}

	@Override
	protected HttpRequest createAccountRegisterParams(int registertype,String userName, String password, String repeatPassword, String email, String tempUserName) {
		CommonParams commonParams = mAppInfo.getCommonHttpRequestInfo("", false, false);
		// Unlike the login request, the registration request is built with setSecure(true).
		HttpRequest resigterRequest = new HttpRequest.Builder()
		.method(HttpRequest.Method.POST)
		.url(NetConfig.sAccountRegisterUrl)
		.setSecure(true)
		.addUrlParam("redirect_uri", SiteConfig.sRedireceSite)
		.addUrlParams(commonParams.getUrlParams())
		.addParams(commonParams.getParams())
		.addParam("_a", "reg")
		.addParam("user_name", userName)
		.addParam("user_pwd", password)
		.build();

		// Type 6 also posts the temporary user name. It is put into the built request's params
		// after build().
		if(registertype == 6){
			resigterRequest.getParams().put("tmp_user_name", tempUserName);
		}
		return resigterRequest;
	}

	@Override
	protected void showDialogFindPsw(String errorMessage,String name) {
		// Back and outside touches cannot close this dialog. Its button opens the find-by-email
		// page in a web dialog.
		Dialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.TYPE_ONE, (Activity) mContext, StringResource.getString("帳號或密碼輸入錯誤"), errorMessage, StringResource.getString("找回密碼"), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = SiteConfig.sMobileSite+"user/ucenter/find_by_email";
				new WebDialog(mContext, url, null).show(StringResource.getString("找回密碼"));
			}
		}, name, null);
		dialog.setCancelable(false);
		dialog.show();
	}
}
