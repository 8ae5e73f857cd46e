/*
 * One listener shared by the panel's views, which it tells apart by identity. The continue button
 * sends auto-login with the stored user's name. Every other view sends switch-account with no
 * params. Both use LoginActions.loginMethodGroup() and pass false as the third argument.
 */
package com.welvaren.plugin.base.login.account;

import android.view.View;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.action.LoginActions;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * The continue button logs the welcomed user in; the switch entry (text, icon, image) switches
 * account. Both go to the panel's listener (LoginMethodView).
 */
class AccountClickListener implements View.OnClickListener {
    private final AccountSwitchView view;

    AccountClickListener(AccountSwitchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v == view.continueButton) {
            // The user name is read at click time from BaseLoginAdapterImpl's current user info.
            view.listener.onClick(LoginActions.loginMethodGroup(), LoginActions.autoLogin(), false,
                    new SsjjHaiWaiParams().add("userName", BaseLoginAdapterImpl.getInstance().getUserInfo().userName));
        } else {
            view.listener.onClick(LoginActions.loginMethodGroup(), LoginActions.switchAccount(), false, null);
        }
    }
}
