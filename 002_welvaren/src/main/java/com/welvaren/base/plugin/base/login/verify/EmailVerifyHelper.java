package com.welvaren.base.plugin.base.login.verify;

import android.content.Context;

import java.util.UUID;

/**
 * The captcha step before an account registration or an email code request.
 */
public class EmailVerifyHelper {

    /**
     * onVerifySuc gives the captcha's answer; onNoVerify means no captcha is needed, with the
     * request's nonce.
     */
    public interface EmailVerifyCallback {
        void onLoadErr(String msg);

        void onVerifySuc(String nonce, String captchaId, String captchaCode, String clientId, String sceneId, String token);

        void onVerifyFail(String account, String type, String json);

        void onVerifyCancel(String msg);

        void onNoVerify(String nonce);
    }

    private static EmailVerifyHelper sInstance;

    public static synchronized EmailVerifyHelper getInstance() {
        if (sInstance == null) {
            sInstance = new EmailVerifyHelper();
        }
        return sInstance;
    }

    /**
     * No captcha is configured (the captcha dialog is not joined yet), so every request passes at
     * once, on the caller's thread, with a new nonce.
     */
    public void verify(Context context, String account, String type, EmailVerifyCallback callback) {
        callback.onNoVerify(UUID.randomUUID().toString());
    }

    public void requestVerify(Context context, String account, String type, EmailVerifyCallback callback) {
        verify(context, account, type, callback);
    }

    public void startVerify(Context context, String account, String type, EmailVerifyCallback callback) {
        verify(context, account, type, callback);
    }
}
