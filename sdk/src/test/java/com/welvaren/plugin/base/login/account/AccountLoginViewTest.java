/*
 * Exercises AccountLoginView as BaseLoginAdapterImpl.login opens it, clicking its widgets and
 * checking what the game listener hears and what PlatformServer's state holds. The adapter is a
 * shared singleton, so setUp and the @After method both dismiss it before the next screen. setUp
 * also seeds account hana on the server. open() finds the screen through the login dialog's
 * content, where the first child's first child is tagged with the AccountLoginView. The listener
 * writes each callback as code, user name and a semicolon, so one finished login reads 0hana;.
 */
package com.welvaren.plugin.base.login.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialogTest;
import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.view.exit.ExitDialog;
import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginSwitch;
import com.welvaren.base.plugin.base.utils.WebDialog;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The account screen as the game's login shows it: clicks on its own widgets, through
 * LoginViewImpl, to the login adapter and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginViewTest {

    private final BaseLoginAdapterImpl adapter = BaseLoginAdapterImpl.getInstance();
    private final ServerState state = PlatformServer.state();
    private final StringBuilder told = new StringBuilder();
    private Activity activity;
    private final SsjjHaiWaiListener game = new SsjjHaiWaiListener() {
        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            told.append(code).append(params == null ? "" : params.get("userName")).append(';');
        }
    };

    @After
    public void closeTheScreen() {
        adapter.dismiss();
    }

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.gameActivity();
        ExitDialog.init(activity);
        adapter.dismiss();
        adapter.setHasEmailUserList(false);
        // Account hana with password pw1234 exists on the server; the tests type that password
        // with spaces around it.
        ServerState.Account account = new ServerState.Account();
        account.uid = "u-hana";
        account.userName = "hana";
        account.password = "pw1234";
        state.accounts.put("hana", account);
    }

    /** Opens the game's login and returns its screen. */
    private AccountLoginView open() {
        adapter.login(activity, game);
        ViewGroup host = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (AccountLoginView) ((ViewGroup) host.getChildAt(0)).getChildAt(0).getTag();
    }

    private void type(AccountLoginView view, String name, String password) {
        view.accountInput.editText.setText(name);
        view.passwordInput.editText.setText(password);
    }

    /**
     * Reads the latest toast from its custom view, because these toasts carry a TextView instead
     * of plain text.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void loginNeedsTheAgreementAndSixToThirtyTwoTrimmedCharacters() throws Exception {
        // VK is switched on before opening so the VK button starts visible.
        ThirdLoginSwitch.getInstance().setSwitch("vk", "yes");
        AccountLoginView view = open();
        assertEquals(LanguageManager.translate("登入"), view.loginButton.getText().toString());
        assertEquals(View.VISIBLE, view.vkButton.getVisibility());
        // The game config arrives while the screen is up.
        ThirdLoginSwitch.getInstance().setSwitch("google", "yes");
        ThirdLoginSwitch.getInstance().setSwitch("vk", "no");
        // The switch changes reach the open screen only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.googleButton.getVisibility());
        assertEquals(View.GONE, view.vkButton.getVisibility());
        // The switches are cleared because ThirdLoginSwitch is a singleton and would carry them
        // into later tests.
        ThirdLoginSwitch.getInstance().setSwitch("google", "");
        ThirdLoginSwitch.getInstance().setSwitch("vk", "");

        Spanned agreement = (Spanned) view.agreementText.getText();
        // The first clickable span in the agreement text opens a WebDialog page.
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(view.agreementText);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof WebDialog && page.isShowing());
        page.dismiss();

        type(view, "hana", "  pw1234  ");
        // The agreement starts ticked, so this click unticks it and Done is refused with the
        // agreement toast.
        view.agreeToggle.performClick();
        // The keyboard's Done takes the button's checks.
        view.passwordInput.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(LanguageManager.translate("請先閱讀會員規章和隱私協議，並將其選中"), toast());
        view.agreeToggle.performClick();
        // With spaces, the password is eight characters, but trimmed it is four and fails the 6 to
        // 32 check. The game hears nothing from either refusal.
        view.passwordInput.editText.setText("  pw12  ");
        view.loginButton.performClick();
        assertEquals(LanguageManager.translate("請輸入6-32位密碼"), toast());
        assertEquals("", told.toString());

        // Trimmed to pw1234, the password matches the server account and the game gets 0hana;.
        view.passwordInput.editText.setText("  pw1234  ");
        view.loginButton.performClick();
        TestSupport.await(() -> told.toString().equals("0hana;"));
    }

    @Test
    public void registerTabRegistersAfterTheVerifyStepAndGuestPlays() throws Exception {
        // With verification on, registering goes through the captcha dialog first.
        ConfigManager.getInstance().setVerifyEnabled(true);
        AccountLoginView view = open();
        view.signUpTab.performClick();
        assertEquals(LanguageManager.translate("確認註冊"), view.loginButton.getText().toString());
        type(view, "ivan", "secret3");
        view.loginButton.performClick();
        // An answer that the captcha page did not issue registers nothing.
        CaptchaDialogTest.answer("{\"ret\":0,\"captcha_id\":\"forged\",\"captcha_code\":\"000000\"}");
        TestSupport.await(() -> "captcha not passed".equals(ShadowToast.getTextOfLatestToast()));
        // A second click brings the captcha up again; solving it registers ivan with the password
        // as typed.
        view.loginButton.performClick();
        CaptchaDialogTest.solve();
        TestSupport.await(() -> told.toString().equals("0ivan;"));
        assertEquals("secret3", state.accounts.get("ivan").password);
        // Verification is turned off again because ConfigManager is shared across tests.
        ConfigManager.getInstance().setVerifyEnabled(false);

        // Guest login is not checked through the listener; the test waits until the adapter's user
        // info is a guest.
        open().guestText.performClick();
        TestSupport.await(() -> adapter.getUserInfo().isGuest());
    }

    @Test
    public void savedAccountFillsMaskedLogsInAsSavedAndDeleteAsksAndRemoves() throws Exception {
        AccountLoginView view = open();
        // This first login saves hana as the current user, which is why the next screen offers the
        // dropdown.
        type(view, "hana", "pw1234  ");
        view.loginButton.performClick();
        TestSupport.await(() -> told.toString().equals("0hana;"));

        view = open();
        view.accountInput.dropdownButton.performClick();
        assertEquals(View.VISIBLE, view.popupLayout.getVisibility());
        ViewGroup row = (ViewGroup) view.accountListView.getAdapter().getView(0, null, view.accountListView);
        row.performClick();
        assertEquals("hana", view.accountInput.editText.getText().toString());
        // Picking the saved row fills a masked password rather than the real one, and logging in
        // with it still works, adding a second 0hana;.
        assertEquals("*****************", view.passwordInput.editText.getText().toString());
        view.loginButton.performClick();
        TestSupport.await(() -> told.toString().equals("0hana;0hana;"));

        view = open();
        Dialog screen = ShadowDialog.getLatestDialog();
        // A long click on the dropdown opens a separate dialog of saved users.
        view.accountInput.dropdownButton.performLongClick();
        assertNotSame(screen, ShadowDialog.getLatestDialog());
        // The saved users' list shows each one's e-mail and nick name from the login reply.
        ArrayList<View> list = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(list, "\t\thana", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(list.isEmpty());
        row = (ViewGroup) view.accountListView.getAdapter().getView(0, null, view.accountListView);
        // The row's second child is the delete control. Confirming the alert removes the saved
        // user and clears the current user, and once the looper runs the dropdown is hidden.
        row.getChildAt(1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.getEmailUserList().isEmpty());
        assertNull(adapter.getUserManager().getUser(UserManager.CURRENT_USER));
        assertEquals(View.GONE, view.accountInput.dropdownButton.getVisibility());
    }
}
