/*
 * Drives the shared BaseLoginAdapterImpl singleton under Robolectric. Each test seeds
 * PlatformServer's ServerState, opens a login dialog and feeds clicks straight into the screen's
 * listener as the view would. It then waits for the game listener to record callback codes, and
 * reads the outcome back from the adapter, the user saved by UserManager and the server's maps.
 * The adapter and the server state outlive each test. So setUp dismisses any open dialog and
 * clears the current user and the account-list flags, and the @After method dismisses again.
 */
package com.welvaren.base.plugin.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.login.account.EmailVerify;
import com.welvaren.base.plugin.base.login.ui.BaseLoginView;
import com.welvaren.base.plugin.base.login.ui.constant.LoginUiConstants;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.view.exit.ExitDialog;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.ironsource.IronsourceEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login core: the game's login call, the account screen's requests against the server
 * stand-in, guest and saved-account logins, and the saved accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLoginAdapterImplTest {

    /**
     * One instance serves every test, so whatever a test leaves in it reaches the next test unless
     * setUp clears it.
     */
    private final BaseLoginAdapterImpl adapter = BaseLoginAdapterImpl.getInstance();
    private final ServerState state = PlatformServer.state();
    /**
     * Each callback appends its code and a ';', so "0;0;" means exactly two callbacks with code 0,
     * in that order.
     */
    private final StringBuilder told = new StringBuilder();
    /**
     * Only the params of the latest callback are kept; earlier ones are overwritten.
     */
    private SsjjHaiWaiParams result;
    private Activity activity;
    private final SsjjHaiWaiListener game = new SsjjHaiWaiListener() {
        @Override
        public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
            told.append(code).append(';');
            result = params;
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
        // Clears what an earlier test left in the singleton: its open dialog, its current user and
        // its flags for the cached account lists.
        adapter.dismiss();
        adapter.setUserInfo(null);
        adapter.setHasAllUserList(false);
        adapter.setHasEmailUserList(false);
    }

    /**
     * Registers a server-side account under its name with uid "u-" plus the name, so "alice" gets
     * uid "u-alice", as the first test checks.
     */
    private void account(String name, String password) {
        ServerState.Account account = new ServerState.Account();
        account.uid = "u-" + name;
        account.userName = name;
        account.password = password;
        state.accounts.put(name, account);
    }

    /** The screen of the login dialog shown by login(); its clicks go to LoginViewImpl. */
    private BaseLoginView screen() {
        // Walks the dialog's content frame to its root view and reads the BaseLoginView stored as
        // the tag of the root's first child; a change in that layout breaks the cast.
        ViewGroup host = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (BaseLoginView) ((ViewGroup) host.getChildAt(0)).getChildAt(0).getTag();
    }

    /**
     * Sends the login action with the given loginType, as the tests use it: 1 logs into an
     * account, 4 registers one and 6 binds the current guest.
     */
    private void submit(int loginType, String name, String password) {
        screen().listener.onClick(LoginUiConstants.getClickGroup(), LoginUiConstants.getLoginAction(), false,
                new SsjjHaiWaiParams().addObj("loginType", loginType).add("userName", name)
                        .add("userPassword", password));
    }

    private void awaitTold(final String codes) throws Exception {
        // Compares the whole string, so a callback that is missing or extra keeps the condition
        // false.
        TestSupport.await(() -> told.toString().equals(codes));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at a plain View before any cast
        // is made.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void accountLoginMakesTheUserCurrentSavedAndToldToTheGame() throws Exception {
        account("alice", "secret1");
        // Asked for before the login; the last assertion checks that it reports initialized once
        // the login has finished.
        IronsourceEntry.getInstance().initAdvertise(null);
        adapter.login(activity, game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        submit(1, "alice", "secret1");
        ViewGroup host = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Checked right after submit and before any callback arrives: the root's second child is
        // already visible.
        assertEquals(View.VISIBLE, ((ViewGroup) host.getChildAt(0)).getChildAt(1).getVisibility());

        awaitTold("0;");
        assertEquals("u-alice", result.get("uid"));
        assertEquals("alice", result.get("userName"));
        // The token handed to the game is one the server registered in oauthTokens for this
        // account's uid.
        assertEquals("u-alice", state.oauthTokens.get(result.get("token")));
        assertTrue(SdkManager.getInstance().isLogin());
        assertFalse(dialog.isShowing());
        // UserManager has persisted the current user with the same token the game received.
        EmailUserInfo saved = new UserManager(activity).getUser(UserManager.CURRENT_USER);
        assertEquals(result.get("token"), saved.token);
        // The e-mail list keeps the password exactly as typed, which a later masked login relies
        // on.
        assertEquals("secret1", adapter.getEmailUserList().get(0).password);
        assertTrue(IronsourceEntry.getInstance().isInitialized());
    }

    @Test
    public void wrongPasswordShowsTheFindPasswordDialogThatOpensFindByEmail() throws Exception {
        account("bob", "secret2");
        adapter.login(activity, game);
        Dialog login = ShadowDialog.getLatestDialog();
        submit(1, "bob", "wrong");
        // A wrong password opens a second dialog over the login dialog, which stays open, and the
        // game hears nothing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != login);
        assertTrue(login.isShowing());
        assertEquals("", told.toString());

        // The translated label is clicked in the newest dialog; the page it opens puts a WebView
        // as the second child of its root.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LanguageManager.translate("找回密碼")).performClick();
        ViewGroup page = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView web = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(1);
        assertEquals("https://a.sdk-platform.example/user/ucenter/find_by_email", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void registeredAccountLogsInAgainWithItsSavedPasswordAndItsNameIsTaken() throws Exception {
        adapter.login(activity, game);
        // Type 4 creates the account on the server with the typed password.
        submit(4, "carol", "secret3");
        awaitTold("0;");
        assertEquals("secret3", state.accounts.get("carol").password);

        // The screen fills a saved account's password with the mask; the saved one logs in.
        adapter.login(activity, game);
        submit(1, "carol", BaseLoginAdapterImpl.PASSWORD_MASK);
        awaitTold("0;0;");
        assertEquals(state.accounts.get("carol").uid, adapter.getUserInfo().uid);

        // Registering a name the server already holds gives no callback, only a toast carrying the
        // server's message.
        adapter.login(activity, game);
        submit(4, "carol", "other");
        TestSupport.await(() -> "account name taken".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestLogsInSilentlyByTokenAndRegisterTypeSixBindsIt() throws Exception {
        // With no saved user, silentLogin creates a guest and tells the game code 0 without
        // showing a form.
        adapter.silentLogin(activity, game);
        awaitTold("0;");
        EmailUserInfo guest = adapter.getUserInfo();
        assertTrue(guest.isGuest());

        // With the guest saved, the second silentLogin shows a dialog first instead of answering
        // at once.
        adapter.silentLogin(activity, game);
        // The saved guest is welcomed back first; continue logs it in.
        TestSupport.await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LanguageManager.translate("繼續遊戲")) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LanguageManager.translate("繼續遊戲")).performClick();
        awaitTold("0;0;");
        assertEquals(guest.uid, adapter.getUserInfo().uid);
        // The same guest uid is logged in again under a new token.
        assertNotEquals(guest.token, adapter.getUserInfo().token);

        // Type 6 renames the guest's server account: its old name is gone and its uid now sits
        // under the new name. The all-user list holds only the bound entry, not the guest as well.
        adapter.showBindRegAccountView();
        submit(6, "dave", "secret4");
        awaitTold("0;0;0;");
        assertNull(state.accounts.get(guest.userName));
        assertEquals(guest.uid, state.accounts.get("dave").uid);
        assertEquals("dave", adapter.getAllUserList().get(0).userName);
        assertEquals(1, adapter.getAllUserList().size());
    }

    @Test
    public void facebookSignInLogsInThePlatformAccountOfItsToken() throws Exception {
        // Primes the next Facebook login to answer with this id; the answer is cleared after the
        // click so later tests get none.
        FacebookEntry.getInstance().answerLogin("fb-1");
        adapter.login(activity, game);
        screen().listener.onClick(LoginUiConstants.getClickGroup(), LoginUiConstants.getFacebookLoginAction(), false, null);
        FacebookEntry.getInstance().answerLogin(null);
        awaitTold("0;");
        assertEquals("facebook", adapter.getUserInfo().type);
        // The server keeps a Facebook account under "facebook:" plus its id.
        assertEquals(state.accounts.get("facebook:fb-1").uid, adapter.getUserInfo().uid);
    }

    @Test
    public void backOnTheScreenTellsTheGameCancelled() {
        adapter.login(activity, game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        // Runs the main-thread work posted by the back press before the dialog and the codes are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Back press ends the login with the single code 2.
        assertEquals("2;", told.toString());
    }

    @Test
    public void emailCodeIsMailedToAnAddressOnly() throws Exception {
        final StringBuilder heard = new StringBuilder();
        EmailVerify.Callback callback = new EmailVerify.Callback() {
            @Override
            public void onCodeSent(String message) {
                heard.append("sent ").append(message);
            }

            @Override
            public void onCodeFailed(String message) {
                heard.append("failed ").append(message);
            }
        };
        // A value that is not an e-mail address is refused at once with false, and the callback is
        // never called, since heard later holds only the success.
        assertFalse(adapter.sendEmailVerify(activity, "no-address", "", "", "", "", EmailVerify.Type.BIND_EMAIL, callback));
        assertTrue(adapter.sendEmailVerify(activity, "f@example.com", "", "", "", "n", EmailVerify.Type.BIND_EMAIL, callback));
        TestSupport.await(() -> heard.length() > 0);
        assertEquals("sent f@example.com", heard.toString());
        // The server stored a six-character code for the address the mail went to.
        assertEquals(6, state.emailCodes.get("f@example.com").length());
    }
}
