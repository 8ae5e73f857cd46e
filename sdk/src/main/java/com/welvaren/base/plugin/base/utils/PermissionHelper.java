/*
 * Starts runtime permission requests from an Activity through the PermissionRequest builder.
 * Dialog texts come either from localized strings or from the caller. If the context is not an
 * Activity, a request that would reach the builder returns without calling the listener. The
 * storage request keeps, in two static flags, whether the manifest declares the camera permission.
 * The notification and permission-group requests decide what to ask for from the target SDK and OS
 * levels.
 */
package com.welvaren.base.plugin.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.device.DeviceUtils;
import com.welvaren.utils.common.permission.PermissionType;
import com.welvaren.utils.common.permission.core.PermissionRequest;

public class PermissionHelper {

    /**
     * Set once the manifest has been scanned, so the package lookup runs at most once for the life
     * of this class.
     */
    private static boolean permissionsChecked = false;
    /**
     * The result of that scan; it stays false if the lookup failed or found no CAMERA entry.
     */
    private static boolean cameraPermissionDeclared = false;

    public static void requestPermissionsWithDialog(Context context, String[] permissions,
            String message, boolean autoRequest, boolean retryOnDenied,
            SsjjHaiWaiListener listener) {
        // A context that is not an Activity returns with no callback, so a caller waiting on the
        // listener gets no answer.
        if (!(context instanceof Activity)) {
            return;
        }
        // Uses fixed localized texts for the request and settings dialogs, with the same message
        // in both. Unlike the custom variant it sets no explain-reason or forward-to-settings
        // handler, and results go to SilentPermissionResultCallback.
        new PermissionRequest().withPermissions((Activity) context, permissions)
                .setAutoRequest(autoRequest).setRetryOnDenied(retryOnDenied)
                .setTitle(LanguageManager.getText("許可權申請"))
                .setMessage(message)
                .setConfirmText(LanguageManager.getText("確定"))
                .setCancelText(LanguageManager.getText("取消"))
                .setSettingsTitle(LanguageManager.getText("幫助"))
                .setSettingsMessage(message)
                .setSettingsCancelText(LanguageManager.getText("取消"))
                .setSettingsConfirmText(LanguageManager.getText("設置"))
                .setRequestDelegate(new PermissionProxyDelegate())
                .setResultCallback(new SilentPermissionResultCallback(listener))
                .build().request();
    }

    public static void requestPermissionWithCustomDialog(Context context, String[] permissions,
            boolean autoRequest, String title, String message, String confirmText,
            String cancelText, boolean retryOnDenied, String helpTitle,
            String helpMessage, String helpConfirmText, String helpCancelText,
            SsjjHaiWaiListener listener) {
        if (!(context instanceof Activity)) {
            return;
        }
        // The caller's texts also build ContextRationaleDialogHandler, the explanation shown
        // before the request, and RationaleDialogHandler, the settings prompt. Results go to
        // PermissionResultCallback.
        new PermissionRequest().withPermissions((Activity) context, permissions)
                .setAutoRequest(autoRequest).setRetryOnDenied(retryOnDenied)
                .setTitle(title).setMessage(message)
                .setConfirmText(confirmText)
                .setCancelText(cancelText).setSettingsTitle(helpTitle)
                .setSettingsMessage(helpMessage)
                .setSettingsConfirmText(helpConfirmText)
                .setSettingsCancelText(helpCancelText).setRequestDelegate(new PermissionProxyDelegate())
                .setExplainReasonCallback(new ContextRationaleDialogHandler(context, title, message, confirmText, cancelText)).setForwardToSettingsCallback(new RationaleDialogHandler(helpTitle, helpMessage, helpConfirmText, helpCancelText)).setResultCallback(new PermissionResultCallback(listener)).build().request();
    }

    public static void requestNotificationPermission(Context context, SsjjHaiWaiListener listener) {
        // Requests POST_NOTIFICATIONS only when the app's target SDK and the device OS are both at
        // API 33 (TIRAMISU) or higher and the init-permission config flag is set.
        if (DeviceUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.TIRAMISU && DeviceUtils.getOsVersion() >= Build.VERSION_CODES.TIRAMISU
                && WelvarenLocalConfig.sIsReqInitPermission) {
            requestSinglePermissionWithDialog(context,
                    "android.permission.POST_NOTIFICATIONS",
                    LanguageManager.getText(""), false, false, listener);
        } else {
            // Otherwise it reports code 0 with a message that no request is needed, and this
            // branch does not check whether the context is an Activity.
            listener.onCallback(0, "无需申请权限", new SsjjHaiWaiParams());
        }
    }

    public static void requestStoragePermission(Context context, SsjjHaiWaiListener listener) {
        if (!(context instanceof Activity)) {
            return;
        }
        String message = LanguageManager.getText("打開相機功能需要授予SD卡讀寫許可權");
        String[] permissions;
        // The manifest scan runs only on the first call, and later calls reuse the cached flag.
        if (!permissionsChecked) {
            checkCameraPermission(context);
            permissionsChecked = true;
        }
        // If the manifest declares CAMERA, it is requested together with external storage read and
        // write, and the message mentions the camera. Otherwise only the two storage permissions
        // are requested.
        if (cameraPermissionDeclared) {
            message = LanguageManager.getText("打開相機功能需要授予SD卡讀寫權限和相機權限");
            permissions = new String[3];
            permissions[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
            permissions[1] = "android.permission.READ_EXTERNAL_STORAGE";
            permissions[2] = "android.permission.CAMERA";
        } else {
            permissions = new String[2];
            permissions[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
            permissions[1] = "android.permission.READ_EXTERNAL_STORAGE";
        }
        // Auto-request and retry on denial are both turned on for storage.
        requestPermissionsWithDialog(context, permissions, message, true, true,
                listener);
    }

    public static void requestSinglePermissionWithDialog(Context context, String permission,
            String message, boolean autoRequest, boolean retryOnDenied,
            SsjjHaiWaiListener listener) {
        if (!(context instanceof Activity)) {
            return;
        }
        // Same builder chain as requestPermissionsWithDialog, but for one permission, with results
        // sent to SinglePermissionResultCallback.
        new PermissionRequest().withPermissions((Activity) context, permission)
                .setAutoRequest(autoRequest).setRetryOnDenied(retryOnDenied)
                .setTitle(LanguageManager.getText("許可權申請"))
                .setMessage(message)
                .setConfirmText(LanguageManager.getText("確定"))
                .setCancelText(LanguageManager.getText("取消"))
                .setSettingsTitle(LanguageManager.getText("幫助"))
                .setSettingsMessage(message)
                .setSettingsCancelText(LanguageManager.getText("取消"))
                .setSettingsConfirmText(LanguageManager.getText("設置"))
                .setRequestDelegate(new PermissionProxyDelegate())
                .setResultCallback(new SinglePermissionResultCallback(listener))
                .build().request();
    }

    /**
     * Checks whether the app's manifest declares the camera permission.
     */
    private static void checkCameraPermission(Context context) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_PERMISSIONS);
                if (packageInfo != null) {
                    // Stops at the first CAMERA entry; if none matches, the flag keeps its current
                    // value.
                    for (String permission : packageInfo.requestedPermissions) {
                        if ("android.permission.CAMERA".equals(permission)) {
                            cameraPermissionDeclared = true;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // A failed lookup is logged and leaves cameraPermissionDeclared false. The caller
                // still sets permissionsChecked, so the scan is not tried again.
                Ut.logCommonException(e);
            }
        }
    }

    public static void requestPermissionGroups(Context context, String message,
            PermissionType[] requiredPermissions,
            SsjjHaiWaiListener listener) {
        // A null type array is reported with code 1 and nothing is requested.
        if (requiredPermissions == null) {
            listener.onCallback(1, "read permission type can't be null", new SsjjHaiWaiParams());
            return;
        }
        String[] permissions;
        // When the target SDK and the OS are both at API 33 or higher, each PermissionType is
        // mapped in order to its permission string, so two types give a two-element array.
        if (Ut.getTargetVersion(context) >= Build.VERSION_CODES.TIRAMISU && Ut.getOsVersion() >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[requiredPermissions.length];
            for (int i = 0; i < requiredPermissions.length; i++) {
                permissions[i] = requiredPermissions[i].getPermission();
            }
            requestPermissionsWithDialog(context, permissions, message, true, true,
                    listener);
        } else {
            // Below that level the given types are ignored, and external storage read and write
            // are requested instead.
            requestPermissionsWithDialog(context,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"},
                    message, true, true, listener);
        }
    }
}
