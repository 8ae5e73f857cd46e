/*
 * Customizes the base login flow. It suppresses the welcome-back toast and routes silent login
 * through tempLogin. It also builds the POST requests for account login and registration, each
 * combining the common app parameters with a redirect URI and an action flag. After a credentials
 * error, a dialog offers password recovery through FindPasswordListener.
 */
package com.welvaren.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.utils.dialog.DialogFactory;
import com.welvaren.utils.common.request.CommonParams;
import com.welvaren.utils.http.core.model.HttpRequest;

public class PlatLoginAdapter extends BaseLoginAdapterImpl {

    /**
     * Left empty, so returning accounts get no welcome-back toast.
     */
    @Override
    protected void showAccountWelBackToast(String userName) {
    }


    @Override
    protected void startSilentLogin(Context context) {
        tempLogin(context);
    }

    @Override
    protected HttpRequest createAccountLoginParams(String userName, String password) {
        CommonParams commonParams = mAppInfo.getCommonHttpRequestInfo("", false, false);
        // The redirect URI and the common URL params go into the query string; the common body
        // params, the "_a" action and the credentials go into the POST body.
        return new HttpRequest.Builder()
                .method(HttpRequest.Method.POST)
                .url(ServerUrls.sAccountLoginUrl)
                .addUrlParam("redirect_uri", NetInitializer.sRedirectSite)
                .addUrlParams(commonParams.getUrlParams())
                .addParams(commonParams.getParams())
                .addParam("_a", "login")
                .addParam("user_name", userName)
                .addParam("user_pwd", password)
                .build();
    }

    @Override
    protected HttpRequest createAccountRegisterParams(int registerType, String userName, String password,
                                                      String repeatPassword, String email, String tempUserName) {
        CommonParams commonParams = mAppInfo.getCommonHttpRequestInfo("", false, false);
        // Built like the login request, but flagged secure and sent with the action "reg".
        HttpRequest registerRequest = new HttpRequest.Builder()
                .method(HttpRequest.Method.POST)
                .url(ServerUrls.sAccountRegisterUrl)
                .setSecure(true)
                .addUrlParam("redirect_uri", NetInitializer.sRedirectSite)
                .addUrlParams(commonParams.getUrlParams())
                .addParams(commonParams.getParams())
                .addParam("_a", "reg")
                .addParam("user_name", userName)
                .addParam("user_pwd", password)
                .build();

        // For registration type 6, the temporary user name is also sent; it is added directly to
        // the built request's params map.
        if (registerType == 6) {
            registerRequest.getParams().put("tmp_user_name", tempUserName);
        }
        return registerRequest;
    }


    @Override
    protected void showDialogFindPsw(String errorMessage, String cancelText) {

        // The cast needs mContext to be an Activity. The recovery button opens the find-password
        // page, and the cancel button has no listener.
        Dialog dialog = DialogFactory.createDialog(DialogFactory.DialogType.TYPE_ONE, (Activity) mContext, LanguageManager.translate("帳號或密碼輸入錯誤"), errorMessage,
                LanguageManager.translate("找回密碼"), new FindPasswordListener(this), cancelText, null);
        // The dialog cannot be dismissed with back, so the user must press one of its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
