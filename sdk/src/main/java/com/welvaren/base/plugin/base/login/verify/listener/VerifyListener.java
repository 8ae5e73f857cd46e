/*
 * Receives the result of a verification step: a load error, a success with its verify data and
 * parameter JSON, a failure, a cancel, or no verification needed.
 */
package com.welvaren.base.plugin.base.login.verify.listener;

/**
 * The outcome of a verification (captcha) step.
 */
public interface VerifyListener {
    void onLoadErr(String message);

    void onVerifySuccess(String verifyType, String apiCode, String token, String validate, String verifyTimes, String paramJson);

    void onVerifyFail(String verifyType, String apiCode, String message);

    void onVerifyCancel(String message);

    /**
     * No verification was needed.
     */
    void onNoVerify(String message);
}
