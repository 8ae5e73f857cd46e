/*
 * Reports each verification outcome from the login verify flow by logging it under the
 * "InvokeManager" tag and showing a short toast on the context given at construction. No state
 * changes, and no result is passed on to any other listener.
 */
package com.welvaren.base.plugin.base.extension.invoke;

import android.content.Context;

import com.welvaren.base.plugin.base.login.verify.listener.VerifyListener;
import com.welvaren.utils.Ut;

final class VerifyCallback implements VerifyListener {
    final Context context;

    VerifyCallback(Context context){
        this.context = context;
    }

    @Override
    public void onLoadErr(String message) {
        Ut.logBaseI("InvokeManager", "onLoadErr: " + message);
        // The toast shows only the callback name; the message text goes to the log alone.
        Ut.toastMsg(this.context, "onLoadErr");
    }

    @Override
    public void onVerifySuccess(String verifyType, String apiCode, String token, String validate, String verifyTimes, String paramJson) {
        Ut.logBaseI("InvokeManager", "verify successful, verifyType = " + verifyType + ", apiCode = " + apiCode + ", token="+ token + ", validate=" + validate + ", verifyTimes=" + verifyTimes + ", paramJson=" + paramJson);
        Ut.toastMsg(this.context, "verify successful");
    }

    @Override
    public void onVerifyFail(String verifyType, String apiCode, String message) {
        // Only verifyType is logged here; apiCode and message are not written out.
        Ut.logBaseI("InvokeManager", "onVerifyFail: " + verifyType);
        Ut.toastMsg(this.context, "onVerifyFail");
    }

    @Override
    public void onVerifyCancel(String message) {
        Ut.logBaseI("InvokeManager", "onVerifyCancel: " + message);
        Ut.toastMsg(this.context, "onVerifyCancel");
    }

    @Override
    public void onNoVerify(String message) {
        Ut.logBaseI("InvokeManager", "onNoVerify: " + message);
        Ut.toastMsg(this.context, "onNoVerify");
    }
}
