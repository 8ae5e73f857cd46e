/*
 * Maps the clicked row's icon name to a login action and forwards it to the panel's listener. The
 * row's tag must be an AccountItemHolder, and the tag of that holder's icon view holds the icon
 * file name.
 */
package com.welvaren.plugin.base.login.account;

import android.view.View;

import com.welvaren.base.plugin.base.login.ui.action.LoginActions;

/**
 * A binding row (or its arrow) starts its binding: the first row binds an account, the others
 * the third party their icon names; a placeholder row (no icon yet) does nothing.
 */
class ItemClickListener implements View.OnClickListener {
    private final AccountSwitchView view;

    ItemClickListener(AccountSwitchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Object icon = ((AccountSwitchView.AccountItemHolder) v.getTag()).iconView.getTag();
        int action;
        // The first name in iconNames is checked before the fixed names, so it wins if it ever
        // equals one of them; a null icon tag matches nothing and reaches the return.
        if (icon != null && icon.equals(AccountSwitchView.iconNames.get(0))) {
            action = LoginActions.bindRegAccount();
        } else if ("google_binding.png".equals(icon)) {
            action = LoginActions.googleLogin();
        } else if ("facebook_binding.png".equals(icon)) {
            action = LoginActions.facebookLogin();
        } else if ("apple_binding.png".equals(icon)) {
            action = LoginActions.iosLogin();
        } else if ("vk_binding.png".equals(icon)) {
            action = LoginActions.vkLogin();
        } else {
            return;
        }
        // Every row uses the same group and false flag; only the action differs.
        view.listener.onClick(LoginActions.loginMethodGroup(), action, false, null);
    }
}
