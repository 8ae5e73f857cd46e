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
     * Shows no welcome-back toast on this platform.
     */
    @Override
    protected void showAccountWelBackToast(String userName) {
    }


    @Override
    protected void startSilentLogin(Context context) {
        // Silent login always goes through the temporary login.
        tempLogin(context);
    }

    @Override
    protected HttpRequest createAccountLoginParams(String userName, String password) {
        // redirect_uri and the common URL params go on the query string. The common body params,
        // the action and the credentials go in the POST body.
        CommonParams commonParams = mAppInfo.getCommonHttpRequestInfo("", false, false);
        HttpRequest loginRequest = new HttpRequest.Builder()
                .method(HttpRequest.Method.POST)
                .url(ServerUrls.sAccountLoginUrl)
                .addUrlParam("redirect_uri", NetInitializer.sRedireceSite)
                .addUrlParams(commonParams.getUrlParams())
                .addParams(commonParams.getParams())
                .addParam("_a", "login")
                .addParam("user_name", userName)
                .addParam("user_pwd", password)
                .build();

        return loginRequest;
    }

    @Override
    protected HttpRequest createAccountRegisterParams(int registertype, String userName, String password,
                                                      String repeatPassword, String email, String tempUserName) {
        CommonParams commonParams = mAppInfo.getCommonHttpRequestInfo("", false, false);
        // Unlike the login request, the registration request is built with setSecure(true).
        HttpRequest resigterRequest = new HttpRequest.Builder()
                .method(HttpRequest.Method.POST)
                .url(ServerUrls.sAccountRegisterUrl)
                .setSecure(true)
                .addUrlParam("redirect_uri", NetInitializer.sRedireceSite)
                .addUrlParams(commonParams.getUrlParams())
                .addParams(commonParams.getParams())
                .addParam("_a", "reg")
                .addParam("user_name", userName)
                .addParam("user_pwd", password)
                .build();

        // Type 6 also posts the temporary user name. It is put into the built request's params
        // after build().
        if (registertype == 6) {
            resigterRequest.getParams().put("tmp_user_name", tempUserName);
        }
        return resigterRequest;
    }


    @Override
    protected void showDialogFindPsw(String originUserName, String apk_id) {

        // mContext must be an Activity for this cast.
        Dialog myDialog1 = DialogFactory.createDialog(DialogFactory.DialogType.TYPE_ONE, (Activity) mContext, LanguageManager.translate("帳號或密碼輸入錯誤"), originUserName,
                LanguageManager.translate("找回密碼"), new FindPasswordListener(this), apk_id, null);
        // Not cancelable, so the user has to use one of the dialog's buttons.
        myDialog1.setCancelable(false);
        myDialog1.show();
    }
}
