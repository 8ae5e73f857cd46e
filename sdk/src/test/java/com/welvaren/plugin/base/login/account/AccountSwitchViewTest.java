/*
 * Checks the welcome-back panel, AccountSwitchView, that a second silentLogin shows after the
 * first one has created a guest. setUp turns Facebook and Google login on and Apple and VK off.
 * tearDown dismisses the adapter and resets those switches, since both are singletons shared
 * across tests. welcome() runs both silentLogins and clears told in between so that only panel
 * callbacks remain, and it keeps the panel dialog in panel. find walks the view tree depth-first
 * to reach widgets the panel does not hold as fields.
 */
package com.welvaren.plugin.base.login.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.view.exit.ExitDialog;
import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginSwitch;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.fb.FacebookEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The welcome-back panel that silentLogin shows for the saved user: its clicks, through
 * LoginMethodView, to the login adapter and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchViewTest {

    private final BaseLoginAdapterImpl adapter = BaseLoginAdapterImpl.getInstance();
    private final StringBuilder told = new StringBuilder();
    private Activity activity;
    private Dialog panel;
    private final SsjjHaiWaiListener game = new SsjjHaiWaiListener() {
        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            told.append(code).append(params == null ? "" : params.get("userName")).append(';');
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.gameActivity();
        ExitDialog.init(activity);
        adapter.dismiss();
        // Facebook's switch is given wb-app here and reset to localControl in tearDown.
        ThirdLoginSwitch.getInstance().setSwitch("facebook", "wb-app");
        ThirdLoginSwitch.getInstance().setSwitch("google", "yes");
        ThirdLoginSwitch.getInstance().setSwitch("apple", "no");
        ThirdLoginSwitch.getInstance().setSwitch("vk", "no");
    }

    @After
    public void tearDown() {
        adapter.dismiss();
        ThirdLoginSwitch.getInstance().setSwitch("facebook", "localControl");
        for (String name : new String[]{"google", "apple", "vk"}) {
            ThirdLoginSwitch.getInstance().setSwitch(name, "");
        }
    }

    /** A guest made by silentLogin, welcomed back by the next silentLogin: its panel. */
    private AccountSwitchView welcome() throws Exception {
        // The first silentLogin creates the guest and calls back once, and told is cleared so the
        // tests see only what follows.
        adapter.silentLogin(activity, game);
        TestSupport.await(() -> told.length() > 0);
        told.setLength(0);
        adapter.silentLogin(activity, game);
        // The panel appears later, so the wait ends once the latest dialog's content view is
        // tagged with an AccountSwitchView.
        TestSupport.await(() -> content(ShadowDialog.getLatestDialog()).getTag() instanceof AccountSwitchView);
        panel = ShadowDialog.getLatestDialog();
        return (AccountSwitchView) content(panel).getTag();
    }

    private static View content(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The first view under v of the type (with the text, unless null). */
    private static View find(View v, Class<?> type, String text) {
        // When text is given, the matched view is cast to TextView, so text must be null for other
        // types such as ListView.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        // For a leaf view the loop condition fails at once; null comes back when no child's
        // subtree matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds the row straight from the list adapter, so no layout pass is needed.
     */
    private static ViewGroup row(ListView list, int position) {
        return (ViewGroup) list.getAdapter().getView(position, null, list);
    }

    /** The account screen of the latest dialog. */
    private static AccountLoginView screen() {
        // The account screen's tag sits one level deeper than the panel's, on the content's first
        // child.
        return (AccountLoginView) ((ViewGroup) content(ShadowDialog.getLatestDialog())).getChildAt(0).getTag();
    }

    @Test
    public void greetsTheSavedUserWithARowPerSwitchAndContinueLogsItIn() throws Exception {
        AccountSwitchView view = welcome();
        String guest = adapter.getUserInfo().userName;
        assertNotNull(find(view.root, TextView.class, LanguageManager.translate("歡迎回來") + "，\n" + guest));
        ListView list = (ListView) find(view.root, ListView.class, null);
        // There are three rows: the 4399 row plus one for each enabled provider, since Apple and
        // VK are off.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Bind 4399", ((TextView) row(list, 0).getChildAt(0)).getText().toString());
        assertEquals("Bind FB", ((TextView) row(list, 1).getChildAt(0)).getText().toString());
        assertEquals("Bind Google", ((TextView) row(list, 2).getChildAt(0)).getText().toString());
        // Showing the panel reports nothing; the game hears only after Continue.
        assertEquals("", told.toString());

        view.continueButton.performClick();
        TestSupport.await(() -> told.toString().equals("0" + guest + ";"));
        assertFalse(panel.isShowing());
    }

    @Test
    public void switchAccountLogsTheProvidersOutAndShowsTheScreen() throws Exception {
        AccountSwitchView view = welcome();
        // Facebook is logged in first so the test can see switchText log it out.
        FacebookEntry.getInstance().answerLogin("fb-wb");
        FacebookEntry.getInstance().login(activity, (code, msg, data) -> { });
        FacebookEntry.getInstance().answerLogin(null);

        view.switchText.performClick();
        assertFalse(FacebookEntry.getInstance().isLoggedIn());
        assertFalse(panel.isShowing());
        assertEquals(LanguageManager.translate("登入"), screen().loginButton.getText().toString());
    }

    @Test
    public void accountBindRowOpensTheTypeSixRegisterPage() throws Exception {
        AccountSwitchView view = welcome();
        ListView list = (ListView) find(view.root, ListView.class, null);
        // Row 0 closes the panel and opens the account screen in register-and-bind mode.
        row(list, 0).performClick();
        assertFalse(panel.isShowing());
        assertEquals(LanguageManager.translate("註冊並綁定"), screen().loginButton.getText().toString());
    }

    @Test
    public void facebookRowBindsTheGuestToTheFacebookAccount() throws Exception {
        AccountSwitchView view = welcome();
        String uid = adapter.getUserInfo().uid;
        // Binding keeps the guest's uid and renames the user to facebook: followed by the answered
        // Facebook id.
        FacebookEntry.getInstance().answerLogin("fb-bind");
        row((ListView) find(view.root, ListView.class, null), 1).performClick();
        FacebookEntry.getInstance().answerLogin(null);
        TestSupport.await(() -> adapter.getUserInfo().userName.equals("facebook:fb-bind"));
        assertEquals(uid, adapter.getUserInfo().uid);
    }

    @Test
    public void backOnThePanelTellsTheGameCancelled() throws Exception {
        welcome();
        // Back dismisses the panel and reports code 2 with no params, which reads 2;.
        panel.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isShowing());
        assertEquals("2;", told.toString());
    }
}
