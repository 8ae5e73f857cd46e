/*
 * Opens a forum page in the SDK web view. Before opening it, the method appends the user's oauth
 * token, the client id and the current language to the URL as query parameters.
 */
package com.welvaren.plugin.base.extension;

import android.content.Context;

import com.welvaren.base.plugin.base.BaseLanguageAdapter;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.extension.BaseExtensionAdapter;
import com.welvaren.base.plugin.base.extension.webview.WelvarenWebViewActivity;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.utils.Ut;

import java.util.Map;

public class PlatExtensionAdapter extends BaseExtensionAdapter {

	
	
	public void openBBS(Context context, String url, String title) {
		if(context == null){
			return;
		}
		
		if(Ut.isStringEmpty(url)){
			Ut.showLogToast(context, "传入的url为空，请检查传入参数...");
			return;
		}
		// Starts from the common app parameters. The token comes from the current user info, which
		// is dereferenced here, so a logged-in user is expected.
		Map<String,String> params = AppInfo.getInstance().buildParams("");
		params.put("oauth_token", SdkManager.getInstance().getUserInfo().oauthToken);
		params.put("client_id", AppInfo.getInstance().getClientId());
		params.put("spec_lang", BaseLanguageAdapter.getCurrentSpecLang());
		String newUrl;
		// The separator depends on the URL: "page?x=1" is extended with "&...", and "page" gets
		// "?...".
		if (url.contains("?")) {
			newUrl = url + "&" + Ut.encodeUrl(params);
		} else {
			newUrl = url + "?" + Ut.encodeUrl(params);
		}
		Ut.logBaseI("bbs Url:" + newUrl);
		WelvarenWebViewActivity.open(context, newUrl, title == null ? "" : title);
	}
}
