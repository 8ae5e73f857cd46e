/*
 * Runs the captcha step before an e-mail code is requested and turns EmailVerifyHelper's five
 * outcomes into the two that callers take. Each outcome is reported once on Callback; every
 * failure path becomes onCheckFailed with a message.
 */
package com.welvaren.base.plugin.base.login.account;

import android.content.Context;

import com.welvaren.base.plugin.base.login.verify.EmailVerifyHelper;

/**
 * The captcha step before an e-mail code is asked for: EmailVerifyHelper.requestVerify under the
 * name BindEmailView calls, told in the form its code request takes.
 */
public class EmailChecker {

    /**
     * Told once, on the main thread: passed, with what BaseLoginAdapterImpl.sendEmailVerify takes
     * after the e-mail (captcha values empty when none was asked), or failed (load error, wrong
     * answer, cancel) with why.
     */
    public interface Callback {
        void onCheckPassed(String captchaId, String captchaCode, String captchaClient, String nonce);

        void onCheckFailed(String message);
    }

    /**
     * Created lazily by the synchronized getInstance(); it holds no state of its own.
     */
    private static EmailChecker sInstance;

    public static synchronized EmailChecker getInstance() {
        if (sInstance == null) {
            sInstance = new EmailChecker();
        }
        return sInstance;
    }

    public void checkEmail(Context context, String email, final Callback callback) {
        EmailVerifyHelper.getInstance().requestVerify(context, email, "", new EmailVerifyHelper.EmailVerifyCallback() {
            @Override
            public void onLoadErr(String msg) {
                callback.onCheckFailed(msg);
            }

            @Override
            public void onVerifySuc(String nonce, String clientId, String captchaId, String captchaCode, String sceneId, String token) {
                // The values in the order CollectEmailView and RealNameView send them: 3rd, 4th, 2nd, nonce.
                callback.onCheckPassed(captchaId, captchaCode, clientId, nonce);
            }

            @Override
            public void onVerifyFail(String account, String type, String json) {
                // json, the failure's raw reply, is passed as the message.
                callback.onCheckFailed(json);
            }

            @Override
            public void onVerifyCancel(String msg) {
                callback.onCheckFailed(msg);
            }

            // No captcha was asked for: the check passes with empty captcha values and only the
            // nonce, which the code request still sends.
            @Override
            public void onNoVerify(String nonce) {
                callback.onCheckPassed("", "", "", nonce);
            }
        });
    }
}
