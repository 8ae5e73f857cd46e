/*
 * Tests two account pages through their view trees. The reset test adds a server account, opens
 * the login dialog and switches to the forgot-password page. It then walks the page by child
 * index: send mail, resend, open the mail app, and go back twice to reach the login page. The
 * cancel test builds a DefaultCancelUserVerifyView through an anonymous subclass whose initializer
 * sets verifyListener, and records every callback in heard.
 */
package com.welvaren.base.plugin.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.view.cancel.ui.BaseCancelUserVerifyView;
import com.welvaren.base.plugin.base.login.view.cancel.ui.DefaultCancelUserVerifyView;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.plugin.base.login.view.email.EmailResetView;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The password reset by e-mail page of the login dialog, and the identity check before an
 * account is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * The adapter and server state are shared singletons, so tests reset what they depend on
     * themselves.
     */
    private final BaseLoginAdapterImpl adapter = BaseLoginAdapterImpl.getInstance();
    private final ServerState state = PlatformServer.state();
    /**
     * Callbacks are appended as "password;" or "close;" so their order can be checked.
     */
    private final StringBuilder heard = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.gameActivity();
        // Dismisses any dialog left from an earlier test, so getLatestDialog finds the one opened
        // here.
        adapter.dismiss();
    }

    /**
     * Follows the child indices in turn, casting each step to ViewGroup; a wrong index or a
     * non-group view fails the test.
     */
    private static View child(View view, int... path) {
        for (int index : path) {
            view = ((ViewGroup) view).getChildAt(index);
        }
        return view;
    }

    @Test
    public void resetMailGoesToTheCurrentNameResendsOpensTheMailAppAndBackLeadsToTheLoginPage() throws Exception {
        ServerState.Account account = new ServerState.Account();
        account.userName = "mail-reset";
        state.accounts.put("mail-reset", account);
        BaseLoginAdapterImpl.sCurrentUserName = "mail-reset";
        adapter.login(activity, null);
        adapter.showForgotPwdView();
        // Child 0 of the host is the login page, hidden while the reset page at child 1 shows; the
        // reset page object is kept in that view's tag.
        View host = child(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), 0);
        final EmailResetView page = (EmailResetView) child(host, 1).getTag();
        View column = child(page.getView(), 0, 0);
        assertEquals(View.GONE, child(host, 0).getVisibility());

        // The send button mails the current user name. The page switches to type 8 once the server
        // counts the mail, and the resend button at index 4 becomes visible.
        child(column, 3, 0).performClick();
        TestSupport.await(() -> page.getViewType() == 8);
        assertEquals(1, (int) state.resetMails.get("mail-reset"));
        assertEquals(View.VISIBLE, child(column, 4).getVisibility());
        child(column, 4).performClick();
        TestSupport.await(() -> state.resetMails.get("mail-reset") == 2);
        // In the sent state the same button opens a mail app through a selector with
        // CATEGORY_APP_EMAIL, and the mail count stays at 2.
        child(column, 3, 0).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_EMAIL));
        assertEquals(2, (int) state.resetMails.get("mail-reset"));

        // The first back press returns the page to type 7 and shows its input row again. The
        // second removes nothing from the host but makes the login page visible.
        child(column, 0, 0).performClick();
        assertEquals(7, page.getViewType());
        assertEquals(View.VISIBLE, child(column, 1, 0).getVisibility());
        child(column, 0, 0).performClick();
        assertEquals(2, ((ViewGroup) host).getChildCount());
        assertEquals(View.VISIBLE, child(host, 0).getVisibility());
        adapter.dismiss();
    }

    @Test
    public void cancelCheckToastsAnEmptyPasswordAndTellsAPasswordOrTheClose() {
        EmailUserInfo user = new EmailUserInfo();
        user.userName = "mail-cancel";
        adapter.setUserInfo(user);
        // The creator's subclass sets the listener.
        DefaultCancelUserVerifyView view = new DefaultCancelUserVerifyView(activity) {
            {
                verifyListener = new BaseCancelUserVerifyView.VerifyListener() {
                    @Override
                    public void onClose() {
                        heard.append("close;");
                    }

                    @Override
                    public void onVerify(SsjjHaiWaiParams params) {
                        heard.append(params.get("password")).append(';');
                    }
                };
            }
        };
        // With an empty password the confirm button at index 4 only shows a toast, and the
        // listener is not called.
        child(view, 4).performClick();
        assertEquals(LanguageManager.translate("請輸入密碼"), ((TextView) ShadowToast.getLatestToast().getView()).getText());
        assertEquals("", heard.toString());

        ((EditText) child(view, 3, 0)).setText(" pw-1 ");
        // The padded input reaches onVerify trimmed, as "pw-1". The button at index 1 then calls
        // onClose.
        child(view, 4).performClick();
        child(view, 1).performClick();
        assertEquals("pw-1;close;", heard.toString());
    }
}
