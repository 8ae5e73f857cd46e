/*
 * Holds two constants that alias EmailVerify.Type values, so code in this package can refer to
 * them here.
 */
package com.welvaren.base.plugin.base.login.verify.email;

import com.welvaren.base.plugin.base.login.account.EmailVerify;

/**
 * The other name of {@link EmailVerify.Type}.
 */
public final class LoginType {
    public static final EmailVerify.Type BIND_EMAIL = EmailVerify.Type.BIND_EMAIL;
    public static final EmailVerify.Type REAL_NAME = EmailVerify.Type.REAL_NAME;
}
