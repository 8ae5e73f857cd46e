/*
 * Dispatches each click on the account login panel by comparing the clicked view to the panel's
 * views in a fixed order, so branch order decides which rule wins. Register goes straight to the
 * panel listener, an open dropdown swallows most other clicks, tab switches run before the
 * agreement check, and the login button and the buttons after it act only once the agreement is
 * on. Actions sent to the listener carry the panel id and a button id from LoginButtonIds.
 */
package com.welvaren.plugin.base.login.listeners;

import android.view.View;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.ids.LoginButtonIds;
import com.welvaren.plugin.base.login.account.AccountLoginView;
import com.welvaren.utils.Ut;

class ButtonClickListener implements android.view.View.OnClickListener {
    final AccountLoginView loginPanel;

    ButtonClickListener(AccountLoginView panel) {
        loginPanel = panel;
    }

    @Override
    public void onClick(View view) {
        // Without a login listener, every click is ignored.
        if (loginPanel.listener != null) {
            if (view == loginPanel.getAgreeToggle()) {
                boolean agreed;
                // Each click flips the agreement flag.
                if (!loginPanel.isAgreed()) {
                    agreed = true;
                } else {
                    agreed = false;
                }
                // Only the flag changes here; nothing is sent to the listener.
                loginPanel.setAgreed(agreed);
            } else if (view == loginPanel.registerButton) {
                // Checked before the dropdown and agreement rules, so registration is reachable
                // while the dropdown is open or the agreement is off.
                loginPanel.listener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getRegisterButtonId(), false,null);
                return;
            } else if (view != loginPanel.accountInput.dropdownButton && loginPanel.getPopupLayout() != null && loginPanel.getPopupLayout().getVisibility() == View.VISIBLE) {
                // Any other view clicked while the dropdown is visible only closes it, and that
                // click's own action is dropped.
                loginPanel.hideDropdown();
                return;
            }else if(view == loginPanel.getLoginTab()){
            	// Switching to the login tab clears both fields and reloads the saved accounts
            	// before the listener is notified.
            	loginPanel.clearInputs();
                loginPanel.refreshAccountList();
                loginPanel.listener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getAgreementButtonId(), false,null);
            } else if (view == loginPanel.getSignUpTab()) {
                // The sign-up tab runs clearForReset on the panel, then notifies the listener with
                // the reset button id.
                loginPanel.clearForReset();
                loginPanel.listener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getResetButtonId(), false,null);
            } else if (!loginPanel.isAgreed()) {
                // Every view not matched above, including views with no branch below, stops here
                // with this toast while the agreement is off.
                Ut.toastCenterRoundRectMsg(loginPanel.getDialogContext(), LanguageManager.translate("請先閱讀會員規章和隱私協議，並將其選中"));
                return;
            } else if (view == loginPanel.getLoginButton()) {
                // An empty password is checked before length, so each gets its own message.
                if (loginPanel.passwordInput != null && Ut.isStringEmpty(loginPanel.passwordInput.editText.getText().toString())) {
                    Ut.toastCenterRoundRectMsg(loginPanel.context, LanguageManager.translate("請輸入密碼"));
                    loginPanel.passwordInput.editText.requestFocus();
                    return;
                } else if (loginPanel.passwordInput != null && !loginPanel.isPasswordValid(loginPanel.passwordInput.editText.getText().toString())) {
                    Ut.toastCenterRoundRectMsg(loginPanel.context, LanguageManager.translate("請輸入6-32位密碼"));
                    loginPanel.passwordInput.editText.requestFocus();
                    return;
                } else {
                    // The user name is stored untrimmed, while the submit gets trimmed values.
                    BaseLoginAdapterImpl.sCurrentUserName = loginPanel.accountInput.editText.getText().toString();
                    // Mode 1 logs in; any other mode registers.
                    if (loginPanel.getLoginMode() == 1) {
                        loginPanel.submitLogin(loginPanel.accountInput.editText.getText().toString().trim(), loginPanel.passwordInput.editText.getText().toString().trim());
                    } else {
                        loginPanel.submitRegister(loginPanel.accountInput.editText.getText().toString().trim(), loginPanel.passwordInput.editText.getText().toString().trim(), "", "");
                    }
                }
            } else if (view == loginPanel.getFacebookButton()) {
                // These three buttons only switch the panel's visible tab and never reach the
                // listener.
                loginPanel.showPhoneTab();
            } else if (view == loginPanel.getGoogleButton()) {
                loginPanel.showEmailTab();
            } else if (view == loginPanel.getVkButton()) {
                loginPanel.showAccountTab();
            } else if (view == loginPanel.getGuestButton() || view == loginPanel.getGuestText()) {
                // The guest button and the guest text send the same link id.
                loginPanel.listener.onClick(LoginButtonIds.getPanelId(), LoginButtonIds.getLinkId(), false,null);
                return;
            } else if (view == loginPanel.getAppleButton()) {
                loginPanel.goBack();
                return;
            }
        }
    }
}
