/*
 * login starts sign-in and reports through its callback. GoogleEntry passes every activity result
 * to onLoginResult with the same callback it gave login.
 */
package com.welvaren.third.base.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.welvaren.third.callback.ResultCallback;
import com.welvaren.third.params.ParamBundle;

/**
 * A third-party sign-in module.
 */
public interface ILogin extends ThirdPartyModule {
    void login(Activity activity, ParamBundle param, ResultCallback callback);

    void logout();

    void onLoginResult(int requestCode, int resultCode, Intent data, ResultCallback callback);
}
