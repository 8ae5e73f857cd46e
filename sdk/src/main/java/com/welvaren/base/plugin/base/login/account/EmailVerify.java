/*
 * Names the purposes an e-mail code can be mailed for, and the callback that hears the outcome.
 * Type.value is the string that sendEmailVerify puts in its type param.
 */
package com.welvaren.base.plugin.base.login.account;

/**
 * The e-mail code the platform mails for a purpose (see
 * BaseLoginAdapterImpl.sendEmailVerify): the purposes and the callback told the outcome.
 */
public final class EmailVerify {

    /**
     * Why the code is mailed; value is what the platform is sent.
     */
    public enum Type {
        BIND_EMAIL("bind_email"),
        REAL_NAME("real_name");

        public final String value;

        Type(String value) {
            this.value = value;
        }
    }

    /**
     * Told on the main thread whether the code was mailed.
     */
    public interface Callback {
        /**
         * message is the trimmed address the code was sent to, as sendEmailVerify passes it.
         */
        void onCodeSent(String message);

        void onCodeFailed(String message);
    }
}
