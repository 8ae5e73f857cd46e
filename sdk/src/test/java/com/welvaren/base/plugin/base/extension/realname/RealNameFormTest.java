/*
 * Fills the native real-name form that NativeRealNameUi.show opens, checking its local validation
 * and its exchanges with the local PlatformServer. setUp logs in a user whose token the server
 * maps to rn-uid, shows the form and counts success callbacks in verified. Private RealNameView
 * fields are reached by reflection through get, and text reads an error label only while it is
 * visible. Submits are answered from another thread, so submitAndAwait polls with
 * TestSupport.await until the expected error appears.
 */
package com.welvaren.base.plugin.base.extension.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvaren.TestSupport;
import com.welvaren.base.plugin.base.extension.realname.nativeui.NativeRealNameUi;
import com.welvaren.base.plugin.base.extension.realname.nativeui.RealNameView;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.stubs.server.PlatformServer;
import com.welvaren.stubs.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

/**
 * The native real-name form through the server stand-in: field rules, the 18-year rule, the SMS
 * countdown, the server's 4001-4003 under their fields, and success told to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameFormTest {

    /**
     * The codes the server issues are read back from this shared state.
     */
    private final ServerState state = PlatformServer.state();
    private Dialog dialog;
    private RealNameView form;
    /**
     * Counts success callbacks; the full flow must bring it to exactly 1.
     */
    private int verified;

    @Before
    public void setUp() throws Exception {
        Activity activity = TestSupport.gameActivity();
        EmailUserInfo user = new EmailUserInfo();
        user.token = "rn-token";
        state.oauthTokens.put("rn-token", "rn-uid");
        BaseLoginAdapterImpl.getInstance().setUserInfo(user);
        NativeRealNameUi.show(activity, () -> verified++);
        // Idles so the form's dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        // The form is the first child of the dialog's content view.
        form = (RealNameView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private <T> T get(String name) throws Exception {
        // The name must match a field declared in RealNameView, or NoSuchFieldException fails the
        // test; the cast to T is unchecked.
        Field field = RealNameView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(form);
    }

    private String text(String name) throws Exception {
        TextView view = get(name);
        // A hidden label reads as empty, so a cleared error and one never shown look the same.
        return view.getVisibility() == TextView.VISIBLE ? view.getText().toString() : "";
    }

    private void type(String name, String text) throws Exception {
        ((TextView) get(name)).setText(text);
    }

    private void pickBirth(LocalDate date) throws Exception {
        ((TextView) get("birthInput")).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, hence one less than LocalDate's month.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitAndAwait(String errorField, String error) throws Exception {
        Button submit = get("submitButton");
        // Submit must be enabled before the click and is disabled once the server's error has come
        // back.
        assertTrue(submit.isEnabled());
        submit.performClick();
        TestSupport.await(() -> error.equals(text(errorField)));
        assertFalse(submit.isEnabled());
    }

    @Test
    public void birthDateMustBeAtLeast18YearsAgo() throws Exception {
        // One day short of 18 years shows the under-18 error, while exactly 18 years ago today
        // passes and fills the field with the yyyy-MM-dd date.
        pickBirth(LocalDate.now().minusYears(18).plusDays(1));
        assertEquals("*Chưa đủ 18 tuổi", text("birthError"));
        pickBirth(LocalDate.now().minusYears(18));
        assertEquals("", text("birthError"));
        assertEquals(LocalDate.now().minusYears(18).toString(), ((TextView) get("birthInput")).getText().toString());
    }

    @Test
    public void formSendsCodesShowsServerErrorsUnderTheirFieldsAndSubmits() throws Exception {
        type("nameInput", "Nguyen Van A");
        // Nine digits fail the phone check and an address with no dot after @ fails the email
        // check; while the phone is invalid, the SMS button stays disabled.
        type("phoneInput", "091234567");
        type("emailInput", "rn@example");
        assertEquals("*định dạng lỗi", text("phoneError"));
        assertEquals("*định dạng lỗi", text("emailError"));
        Button sms = get("sendSmsButton");
        assertFalse(sms.isEnabled());
        type("phoneInput", "0912345678");
        type("emailInput", "rn@example.com");
        sms.performClick();
        // Waits until the server has stored a code for this number and the button has been
        // disabled for its countdown.
        TestSupport.await(() -> state.smsCodes.containsKey("0912345678") && !sms.isEnabled());
        assertTrue(sms.getText().toString().startsWith("Gửi lại ("));
        // 30 seconds of looper time end the countdown, restoring the button's text and enabling
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Gửi mã xác minh", sms.getText().toString());
        assertTrue(sms.isEnabled());
        ((Button) get("sendEmailButton")).performClick();
        TestSupport.await(() -> state.emailCodes.containsKey("rn@example.com"));
        pickBirth(LocalDate.now().minusYears(30));
        String smsCode = state.smsCodes.get("0912345678");
        String emailCode = state.emailCodes.get("rn@example.com");
        type("emailCodeInput", emailCode);
        // A five-digit code fails the format check and keeps submit disabled.
        type("smsCodeInput", "12345");
        assertEquals("*định dạng lỗi", text("smsCodeError"));
        assertFalse(((Button) get("submitButton")).isEnabled());
        // Picks a six-digit code that is certain to differ from the real one.
        type("smsCodeInput", smsCode.equals("000000") ? "111111" : "000000");

        submitAndAwait("smsCodeError", "*wrong SMS code");
        type("smsCodeInput", smsCode);
        // Same trick for the email code, now with the right SMS code in place.
        type("emailCodeInput", emailCode.equals("000000") ? "111111" : "000000");
        submitAndAwait("emailCodeError", "*wrong email code");
        type("emailCodeInput", emailCode);
        // Typed past the picker, so only the server's own 18-year check stops it.
        type("birthInput", "2020-01-01");
        submitAndAwait("birthError", "*under 18");
        // A picked adult birth date together with both right codes lets the submit pass.
        pickBirth(LocalDate.now().minusYears(30));
        ((Button) get("submitButton")).performClick();
        TestSupport.await(() -> verified == 1);
        // Success records rn-uid on the server, calls the listener once and closes the form.
        assertTrue(state.realNameVerified.contains("rn-uid"));
        assertFalse(dialog.isShowing());
    }
}
