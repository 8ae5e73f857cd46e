package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.ids.LoginButtonIds;
import com.welvaren.utils.Ut;

class ButtonClickListener implements android.view.View.OnClickListener {
    final LoginPanel loginPanel;

    ButtonClickListener(LoginPanel loginpanel) {
        loginPanel = loginpanel;
    }

    @Override
    public void onClick(View view) {
        // Without a login listener, every click is ignored.
        if (loginPanel.loginListener != null) {
            if (view == loginPanel.agreeBox) {
                LoginPanel loginpanel = loginPanel;
                boolean flag;
                // Each click flips the agreement flag.
                if (!loginPanel.agreed) {
                    flag = true;
                } else {
                    flag = false;
                }
                loginpanel.setAgreed(flag);
            } else if (view == loginPanel.registerButton) {
                loginPanel.loginListener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getRegisterButtonId(), false,null);
                return;
            } else if (view != loginPanel.dropdownArrow && loginPanel.accountDropdown != null && loginPanel.accountDropdown.getVisibility() == 0) {
                loginPanel.hideDropdown();
                return;
            }else if(view == loginPanel.agreementButton){
            	loginPanel.clearInputs();
                loginPanel.refreshAccountList();
                loginPanel.loginListener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getAgreementButtonId(), false,null);
            } else if (view == loginPanel.resetButton) {
                loginPanel.clearForReset();
                loginPanel.loginListener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getResetButtonId(), false,null);
            } else if (!loginPanel.agreed) {
                Ut.toastCenterRoundRectMsg(loginPanel.getDialogContext(), LanguageManager.translate("請先閱讀會員規章和隱私協議，並將其選中"));
                return;
            } else if (view == loginPanel.loginButton) {
                // An empty password is checked before length, so each gets its own message.
                if (loginPanel.passwordField != null && Ut.isStringEmpty(loginPanel.passwordField.editText.getText().toString())) {
                    Ut.toastCenterRoundRectMsg(loginPanel.context, LanguageManager.translate("請輸入密碼"));
                    loginPanel.passwordField.editText.requestFocus();
                    return;
                } else if (loginPanel.passwordField != null && !loginPanel.isPasswordValid(loginPanel.passwordField.editText.getText().toString())) {
                    Ut.toastCenterRoundRectMsg(loginPanel.context, LanguageManager.translate("請輸入6-32位密碼"));
                    loginPanel.passwordField.editText.requestFocus();
                    return;
                } else {
                    // The user name is stored untrimmed, while the submit gets trimmed values.
                    BaseLoginAdapterImpl.sCurrentUserName = loginPanel.accountField.editText.getText().toString();
                    // Mode 1 logs in; any other mode registers.
                    if (loginPanel.getLoginMode() == 1) {
                        loginPanel.submitLogin(loginPanel.accountField.editText.getText().toString().trim(), loginPanel.passwordField.editText.getText().toString().trim());
                    } else {
                        loginPanel.submitRegister(loginPanel.accountField.editText.getText().toString().trim(), loginPanel.passwordField.editText.getText().toString().trim(), "", "");
                    }
                }
            } else if (view == loginPanel.tabPhoneButton) {
                loginPanel.showPhoneTab();
            } else if (view == loginPanel.tabEmailButton) {
                loginPanel.showEmailTab();
            } else if (view == loginPanel.tabAccountButton) {
                loginPanel.showAccountTab();
            } else if (view == loginPanel.registerLink || view == loginPanel.forgotLink) {
                loginPanel.loginListener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getLinkId(), false,null);
                return;
            } else if (view == loginPanel.backLink) {
                loginPanel.goBack();
                return;
            }
        }
    }
}
