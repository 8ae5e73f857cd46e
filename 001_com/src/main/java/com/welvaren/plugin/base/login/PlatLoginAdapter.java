package com.welvaren.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.net.NetInitializer;
import com.welvaren.base.plugin.base.init.net.ServerUrls;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.utils.dialog.DialogFactory;
import com.welvaren.utils.http.client.request.HttpRequest;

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
        // redirect_uri goes in the query string; the name and password go in the POST body.
        HttpRequest.RequestBuilder loginRequestBuilder = new HttpRequest.RequestBuilder().
                method(HttpRequest.HttpMethod.POST).url(ServerUrls.sAccountLoginUrl).
                queryParam("redirect_uri", NetInitializer.sRedireceSite)
                .param("_a", "login")
                .param("user_name", userName)
                .param("user_pwd", password);
        HttpRequest request = loginRequestBuilder.build();
        // Common params are added after build, so they end up in the built request.
        mAppInfo.applyCommonParams(request, "", false);
        return request;
    }

    @Override
    protected HttpRequest createAccountRegisterParams(int bindFlag, String userName, String passwrod,
                                                      String bindData, String bindData2, String tmpUserName) {
        // Registration is sent as a secure POST, unlike the login request.
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder().method(HttpRequest.HttpMethod.POST).
                url(ServerUrls.sAccountRegisterUrl).
                setSecure(true).
                queryParam("redirect_uri", NetInitializer.sRedireceSite)
                .param("_a", "reg").
                        param("user_name", userName).
                        param("user_pwd", passwrod);
        HttpRequest request = builder.build();
        // Only bind flag 6 adds tmp_user_name to the POST params.
        if (bindFlag == 6) {
            request.getPostParams().param("tmp_user_name", tmpUserName);
        }
        mAppInfo.applyCommonParams(request, "", false);
        return request;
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
