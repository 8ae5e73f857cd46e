/*
 * Runs PermissionHelper's request flows from a plain game Activity. The SDK starts
 * SdkProxyActivity, answer() builds that host from the started intent and feeds it the system's
 * result, and the SDK's dialogs are clicked through their buttons. Every outcome reaches one
 * listener, which appends the state, message and params of each callback to three lists of the
 * same length, so index 0 is the first callback. A state of 0 means granted and 1 denied or
 * failed, with the granted and denied permissions in the params.
 */
package com.welvaren.base.plugin.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.proxy.SdkProxyActivity;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the permission flows of PermissionHelper; the system's answer goes through the SDK's proxy
 * host Activity as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private Activity game;
    /**
     * One entry per callback in each of these three lists, kept in step by the listener.
     */
    private final List<Integer> states = new ArrayList<Integer>();
    private final List<String> messages = new ArrayList<String>();
    private final List<SsjjHaiWaiParams> params = new ArrayList<SsjjHaiWaiParams>();
    private final SsjjHaiWaiListener listener = new SsjjHaiWaiListener() {
        @Override
        public void onCallback(int state, String msg, SsjjHaiWaiParams p) {
            states.add(state);
            messages.add(msg);
            params.add(p);
        }
    };

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // One test turns sIsReqInitPermission off, and the static value would otherwise stay off
        // for later tests.
        WelvarenLocalConfig.sIsReqInitPermission = true;
    }

    @Test
    public void allGrantedReportsZeroWithGrantedList() {
        // With both flags false no explanation dialog is shown, so the host Activity is already
        // started when answer() runs.
        PermissionHelper.requestPermissionsWithDialog(game, new String[]{CAMERA, AUDIO}, "why", false, false, listener);
        answer(CAMERA, AUDIO);
        // Exactly one callback, with state 0, when both permissions are granted.
        assertEquals(Arrays.asList(0), states);
        assertEquals(Arrays.asList(CAMERA, AUDIO), params.get(0).getObj("key_grant_permission"));
    }

    @Test
    public void deniedReportsOneAfterSettingsDialogIsDeclined() {
        PermissionHelper.requestPermissionsWithDialog(game, new String[]{CAMERA, AUDIO}, "why", false, false, listener);
        // Grants only CAMERA, so AUDIO is denied.
        answer(CAMERA);
        // The system gives no rationale for AUDIO any more, so the settings dialog comes next.
        assertTrue(states.isEmpty());
        // Declining that dialog gives state 1, listing CAMERA as granted and AUDIO as denied.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Arrays.asList(1), states);
        assertEquals(Arrays.asList(CAMERA), params.get(0).getObj("key_grant_permission"));
        assertEquals(Arrays.asList(AUDIO), params.get(0).getObj("key_deny_permission"));
    }

    @Test
    public void customDialogExplainsAndItsConfirmAsks() {
        // The explanation dialog comes first, so no host Activity is started until its confirm
        // button ("OK") is clicked.
        PermissionHelper.requestPermissionWithCustomDialog(game, new String[]{CAMERA}, true, "Title", "Why",
                "OK", "No", false, "Help", "Go", "Settings", "Cancel", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Why"));
        assertNull(shadowOf(game).peekNextStartedActivity());
        click(findText(dialog.getWindow().getDecorView(), "OK"));
        // Confirming closes the dialog before the system request starts.
        assertTrue(!dialog.isShowing());
        answer(CAMERA);
        assertEquals(Arrays.asList(0), states);
        assertEquals(Arrays.asList("request successful"), messages);
    }

    @Test
    public void singlePermissionExplainsThenAsks() {
        PermissionHelper.requestSinglePermissionWithDialog(game, CAMERA, "why", true, false, listener);
        // The explanation flag is true, so the request starts only after the AlertDialog's
        // positive button is clicked.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        answer(CAMERA);
        assertEquals(Arrays.asList(0), states);
        assertEquals(Arrays.asList(CAMERA), params.get(0).getObj("key_grant_permission"));
    }

    @Test
    public void permissionGroupsWithoutTypesReportOne() {
        // With null types the call reports state 1 and its message at once, with no request.
        PermissionHelper.requestPermissionGroups(game, "why", null, listener);
        assertEquals(Arrays.asList(1), states);
        assertEquals("read permission type can't be null", messages.get(0));
    }

    @Test
    public void notificationNeedsNoRequestWhenSwitchedOffOrBelow33() {
        // Both calls report 0 without a dialog or a started Activity: first with the switch off,
        // then with the target SDK at 32, below 33.
        WelvarenLocalConfig.sIsReqInitPermission = false;
        PermissionHelper.requestNotificationPermission(game, listener);
        WelvarenLocalConfig.sIsReqInitPermission = true;
        game.getApplicationInfo().targetSdkVersion = 32;
        PermissionHelper.requestNotificationPermission(game, listener);
        assertEquals(Arrays.asList(0, 0), states);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    /**
     * Opens the host Activity the SDK started and answers its system request: the given
     * permissions are granted, the others denied.
     */
    private void answer(String... grant) {
        // Consumes the intent the SDK started and checks that it targets the proxy host.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SdkProxyActivity.class.getName(), intent.getComponent().getClassName());
        SdkProxyActivity host = Robolectric.buildActivity(SdkProxyActivity.class, intent).setup().get();
        // The request the host made on creation gives the code and the permission order the result
        // array must follow.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (Arrays.asList(grant).contains(permission)) {
                // The grant is also given to the application, so a later permission check in the
                // SDK sees it as granted.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
                results[i] = PackageManager.PERMISSION_GRANTED;
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The host must finish once it has handed on the result.
        assertTrue(host.isFinishing());
    }

    /**
     * Clicks and runs what the click posted, as AlertDialog buttons do.
     */
    private static void click(View view) {
        view.performClick();
        // AlertDialog button handlers are posted to the main looper, so the callback only runs
        // after idling it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        // Depth-first search: returns the first TextView whose text equals the given string
        // exactly, in child order, or null if none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
