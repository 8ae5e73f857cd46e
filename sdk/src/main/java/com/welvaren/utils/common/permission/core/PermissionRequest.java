/*
 * Drives a runtime permission request as a chain of callbacks. request() splits the permissions
 * into granted and pending, then either explain() shows a dialog or ask() hands the pending set to
 * the delegate. The delegate's answer comes back through a ResultHandler into onSystemAnswer. That
 * method sorts the still denied permissions by whether the system gives a rationale, then chooses
 * one more explain, the settings dialog or finish. Every dialog button and branch ends in ask or
 * finish, and the instance keeps its granted set and finished flag across these steps, so one
 * instance serves one request.
 */
package com.welvaren.utils.common.permission.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.callback.ExplainReasonListener;
import com.welvaren.utils.common.permission.callback.ForwardToSettingsListener;
import com.welvaren.utils.common.permission.callback.PermissionRequestDelegate;
import com.welvaren.utils.common.permission.callback.PermissionResultListener;
import com.welvaren.utils.common.permission.core.task.PermissionTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the user for runtime permissions of an Activity. Permissions already granted are not
 * asked. With auto request an explain dialog with the caller's text comes first; the system
 * request goes through the request delegate. After a denial it may explain and ask once more,
 * and it offers the app's settings page for permissions the system no longer asks for. The result
 * listener is called exactly once.
 */
public class PermissionRequest {

    private static final String TAG = "PermissionRequest";
    /**
     * Passed unchanged to the delegate with every system request, the first and the retry alike.
     */
    private static final int REQUEST_CODE = 7201;

    /**
     * Set by withPermissions and dereferenced by request() and every later step, so
     * withPermissions must come before request().
     */
    private Activity activity;
    /**
     * Keeps the order in which permissions were first given, with no nulls or duplicates; the
     * result lists are built by walking this list.
     */
    private final List<String> permissions = new ArrayList<String>();
    /**
     * Grows in request() and with every system answer and never shrinks, so a permission seen
     * granted once is reported granted unless finish rechecks.
     */
    private final Set<String> granted = new HashSet<String>();
    private boolean autoRequest;
    private boolean retryOnDenied;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private String settingsTitle;
    private String settingsMessage;
    private String settingsConfirmText;
    private String settingsCancelText;
    /**
     * Must be set whenever some permission is still pending on API 23 or higher, because ask()
     * calls it without a null check.
     */
    private PermissionRequestDelegate requestDelegate;
    /**
     * May stay null; the outcome is then only logged.
     */
    private PermissionResultListener resultListener;
    private ExplainReasonListener explainReasonListener;
    private ForwardToSettingsListener forwardToSettingsListener;
    /**
     * Set by the first finish call; every later call returns at once, so the listener is reached
     * at most once however many paths lead to finish.
     */
    private boolean finished;

    /**
     * Receives the system's answer to a task: the permissions asked and their grant results.
     */
    public interface ResultHandler {
        void onResult(PermissionTask task, String[] permissions, int[] grantResults);
    }

    public PermissionRequest withPermissions(Activity activity, String... permissions) {
        this.activity = activity;
        for (String permission : permissions) {
            // Can be called more than once: the activity is replaced each time and permissions are
            // appended. For example, (A, null, A, B) adds only A and B.
            if (permission != null && !this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * True shows the explain dialog first; false asks the system at once.
     */
    public PermissionRequest setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
        return this;
    }

    /**
     * True explains and asks once more for denied permissions the system still asks for.
     */
    public PermissionRequest setRetryOnDenied(boolean retryOnDenied) {
        this.retryOnDenied = retryOnDenied;
        return this;
    }

    public PermissionRequest setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionRequest setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionRequest setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public PermissionRequest setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public PermissionRequest setSettingsTitle(String settingsTitle) {
        this.settingsTitle = settingsTitle;
        return this;
    }

    public PermissionRequest setSettingsMessage(String settingsMessage) {
        this.settingsMessage = settingsMessage;
        return this;
    }

    public PermissionRequest setSettingsConfirmText(String settingsConfirmText) {
        this.settingsConfirmText = settingsConfirmText;
        return this;
    }

    public PermissionRequest setSettingsCancelText(String settingsCancelText) {
        this.settingsCancelText = settingsCancelText;
        return this;
    }

    public PermissionRequest setRequestDelegate(PermissionRequestDelegate requestDelegate) {
        this.requestDelegate = requestDelegate;
        return this;
    }

    public PermissionRequest setResultCallback(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * Replaces the default explain dialog.
     */
    public PermissionRequest setExplainReasonCallback(ExplainReasonListener explainReasonListener) {
        this.explainReasonListener = explainReasonListener;
        return this;
    }

    /**
     * Replaces the default go-to-settings dialog.
     */
    public PermissionRequest setForwardToSettingsCallback(ForwardToSettingsListener forwardToSettingsListener) {
        this.forwardToSettingsListener = forwardToSettingsListener;
        return this;
    }

    /**
     * Ends the setup; request() starts the request.
     */
    public PermissionRequest build() {
        return this;
    }

    public void request() {
        // Grants are checked afresh on each call, and a permission already granted here never
        // reaches the delegate.
        List<String> pending = new ArrayList<String>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                pending.add(permission);
            }
        }
        Ut.logBaseI(TAG, "request " + permissions + ", not granted " + pending);
        // Below API 23 there is no runtime request: what is not granted stays denied.
        if (pending.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // finish(false) reports from the granted set, so pending permissions come out denied;
            // with nothing pending, allGranted is true.
            finish(false);
        } else if (autoRequest) {
            // retry false: the explain dialog's positive button leads to the first system request,
            // whose answer may still earn one retry.
            explain(pending, false);
        } else {
            ask(pending, false);
        }
    }

    private boolean isGranted(String permission) {
        // Checks the current process's pid and uid, so the answer is this app's own grant state.
        return activity.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void ask(List<String> pending, boolean retry) {
        // Each call makes a PermissionTask carrying the retry flag, so onSystemAnswer can tell the
        // first request from the repeated one; the LinkedHashSet copy keeps the pending order.
        requestDelegate.onRequestPermissions(activity, REQUEST_CODE, new PermissionTask(retry),
                new LinkedHashSet<String>(pending), new ResultHandler() {
                    @Override
                    public void onResult(PermissionTask task, String[] answered, int[] grantResults) {
                        onSystemAnswer(task, answered, grantResults);
                    }
                });
    }

    /**
     * An interrupted request answers with empty arrays; its permissions count as denied.
     */
    private void onSystemAnswer(PermissionTask task, String[] answered, int[] grantResults) {
        if (answered != null && grantResults != null) {
            // Answers are paired by index only up to the shorter array; a denial adds nothing,
            // since denied simply means not in granted.
            for (int i = 0; i < answered.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(answered[i]);
                }
            }
        }
        // Both lists are rebuilt from all permissions, not only the answered ones, so a permission
        // missing from the answer is sorted as well.
        List<String> askable = new ArrayList<String>();
        List<String> permanent = new ArrayList<String>();
        for (String permission : permissions) {
            if (granted.contains(permission)) {
                continue;
            }
            // The system shows no dialog any more for a permission it gives no rationale for.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                askable.add(permission);
            } else {
                permanent.add(permission);
            }
        }
        // Example: A and B are asked, A is granted, and B is denied with a rationale on the first
        // task, so the call is explain([B], true). On the retry's answer, a still-denied B goes to
        // settings if it has no rationale, or to finish otherwise.
        if (retryOnDenied && !task.isRetry() && !askable.isEmpty()) {
            explain(askable, true);
        } else if (!permanent.isEmpty()) {
            // Reached as well when retry is off or already used; any askable permissions left over
            // then end up in the denied list.
            forwardToSettings(permanent);
        } else {
            finish(false);
        }
    }

    private void explain(final List<String> pending, final boolean retry) {
        // Positive repeats ask with the same list and the same retry flag, and negative reports
        // the grants collected so far.
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ask(pending, retry);
            }
        };
        DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish(false);
            }
        };
        if (explainReasonListener != null) {
            // The custom listener gets the same two listeners and must call one of them; until it
            // does, the request never finishes.
            explainReasonListener.onExplainReason(positive, negative, pending);
        } else {
            showDialog(title, message, confirmText, positive, cancelText, negative);
        }
    }

    private void forwardToSettings(List<String> denied) {
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system's details page for this app, addressed by its package URI.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // A failure to start settings is only logged; finish still runs, so the result
                    // is always reported.
                    Ut.logBaseException(TAG, e);
                }
                // Runs as soon as startActivity returns, so the recheck reads the grants as they
                // stand at that moment.
                finish(true);
            }
        };
        DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish(false);
            }
        };
        if (forwardToSettingsListener != null) {
            forwardToSettingsListener.onForwardToSettings(activity, positive, negative, denied);
        } else {
            showDialog(settingsTitle, settingsMessage, settingsConfirmText, positive, settingsCancelText, negative);
        }
    }

    private void showDialog(String title, String message, String confirm, DialogInterface.OnClickListener positive,
            String cancel, DialogInterface.OnClickListener negative) {
        // Not cancelable, so back or an outside touch cannot close the dialog; every close goes
        // through positive or negative and so reaches ask or finish.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, positive).setNegativeButton(cancel, negative)
                .setCancelable(false).show();
    }

    /**
     * Reports once. With recheck the grants are read again from the system instead of the answers
     * collected so far.
     */
    private void finish(boolean recheck) {
        if (finished) {
            return;
        }
        finished = true;
        List<String> grantedList = new ArrayList<String>();
        List<String> deniedList = new ArrayList<String>();
        for (String permission : permissions) {
            // Example: A is granted in an answer and B is not, so without recheck the result is
            // granted [A], denied [B], allGranted false.
            if (recheck ? isGranted(permission) : granted.contains(permission)) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
        Ut.logBaseI(TAG, "granted " + grantedList + ", denied " + deniedList);
        if (resultListener != null) {
            // allGranted is true only when the denied list is empty, which includes the case where
            // no permissions were given.
            resultListener.onResult(deniedList.isEmpty(), grantedList, deniedList);
        }
    }
}
