/*
 * Checks CollectEmailView through bind(), with the test class itself as the listener so each
 * collect and each close is appended to heard in the order it happened. bind() depends on the
 * form's child order. It moves the resend countdown only by advancing the main Looper's clock, so
 * every tick the test sees is one it let run.
 */
package com.welvaren.base.plugin.base.login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.utils.ui.component.MultiEditText;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The bind e-mail forms (CollectEmailView and its twin BindEmailView): a code mailed through the
 * server stand-in, the 60 s resend countdown, then the e-mail and code handed on, or the close.
 */
@RunWith(RobolectricTestRunner.class)
public class BindEmailFormsTest implements CollectEmailView.CollectEmailListener, BindEmailView.BindEmailCallback {

    private final ServerState state = PlatformServer.state();
    private final StringBuilder heard = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.gameActivity();
    }

    /**
     * form: title, close, e-mail, code (its action text third), confirm. Mails a code to address,
     * counts down, mails again after 60 s, then confirms and closes.
     */
    private void bind(ViewGroup form, String address) throws Exception {
        // The code field's action text is its third child; clicking it mails a code and starts the
        // countdown.
        MultiEditText code = (MultiEditText) form.getChildAt(3);
        final TextView get = (TextView) code.getChildAt(2);
        ((MultiEditText) form.getChildAt(2)).setText(" " + address + " ");
        // The address was typed with a space on each side, yet the collected account equals the
        // bare address, so the form trims the input.
        get.performClick();
        TestSupport.await(() -> state.emailCodes.containsKey(address) && "60s".equals(get.getText().toString()));
        // Removing the mailed code lets the later wait see only a code mailed after the countdown
        // ends.
        state.emailCodes.remove(address);
        get.performClick();
        // A click during the countdown leaves the label at "60s", so the countdown does not
        // restart.
        assertEquals("60s", get.getText().toString());
        // After 30 of 60 seconds the label reads "30s"; 31 more seconds, 61 in all, bring back the
        // translated label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", get.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(LanguageManager.translate("取得"), get.getText().toString());

        get.performClick();
        TestSupport.await(() -> state.emailCodes.containsKey(address));
        code.setText(state.emailCodes.get(address));
        // Confirm (child 4) hands on the e-mail and the code; close (child 1) calls onClose,
        // giving "address code;close;".
        form.getChildAt(4).performClick();
        form.getChildAt(1).performClick();
        assertEquals(address + " " + state.emailCodes.get(address) + ";close;", heard.toString());
    }

    @Override
    public void onClose() {
        heard.append("close;");
    }

    @Override
    public void onCollect(String account, String code) {
        heard.append(account).append(' ').append(code).append(';');
    }

    @Test
    public void collectEmailViewMailsACodeCountsDownAndHandsOnEmailAndCode() throws Exception {
        CollectEmailView view = new CollectEmailView(activity);
        view.setOnCollectEmailListener(this);
        bind(view, "collect.mail@example.com");
    }
}
