/*
 * Builds default texts for the permission dialogs, passing fixed source strings through
 * LanguageManager.translate. Title and message texts switch to notification wording when the list
 * holds exactly one entry equal, ignoring case, to android.permission.POST_NOTIFICATIONS. Button
 * texts ignore the list.
 */
package com.welvaren.base.plugin.base.extension.permission;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;

import java.util.Arrays;

public class PermissionTexts {
    public static String getRationaleTitle(String[] permissions) {
        String title = LanguageManager.translate("許可權申請");

        // The override applies only to a one-entry list, so POST_NOTIFICATIONS alongside any other
        // permission keeps the generic title; a null array throws here.
        if (permissions.length == 1 && "android.permission.POST_NOTIFICATIONS".equalsIgnoreCase(permissions[0])) {
            title = LanguageManager.translate("打開通知，獲取活動實時提醒和最新活動資訊。");
        }
        return title;
    }

    public static String getRationaleMessage(String[] permissions) {
        // Example: {"android.permission.CAMERA"} gives the prefix followed by "[CAMERA]"; this
        // generic text is not passed through translate.
        String msg = "Using this feature requires granting permissions：" + Arrays.toString(permissions).replace("android.permission.", "");

        if (permissions.length == 1 && "android.permission.POST_NOTIFICATIONS".equalsIgnoreCase(permissions[0])) {
            msg = LanguageManager.translate("請在下一個對話框中點擊「允許」");
        }
        return msg;
    }

    public static String getOkText(String[] permissions) {
        return LanguageManager.translate("好的");
    }

    public static String getCancelText(String[] permissions) {
        return LanguageManager.translate("取消");
    }

    public static String getExplainTitle(String[] permissions) {
        String title = LanguageManager.translate("幫助");

        if (permissions.length == 1 && "android.permission.POST_NOTIFICATIONS".equalsIgnoreCase(permissions[0])) {
            // Both branches translate the same source string, so the result is the same for any
            // list.
            title = LanguageManager.translate("幫助");
        }
        return title;

    }

    /**
     * Same generic text as getRationaleMessage; only the single-notification case differs, with a
     * two-line message split by a newline.
     */
    public static String getExplainMessage(String[] permissions) {
        String msg = "Using this feature requires granting permissions：" + Arrays.toString(permissions).replace("android.permission.", "");

        if (permissions.length == 1 && "android.permission.POST_NOTIFICATIONS".equalsIgnoreCase(permissions[0])) {
            msg = LanguageManager.translate("開啟通知，不錯過重要資訊\n可在系統“設置”中打開通知權限");
        }
        return msg;
    }

    public static String getSettingsText(String[] permissions) {
        return LanguageManager.translate("前往設置");
    }

    public static String getDismissText(String[] permissions) {
        return LanguageManager.translate("取消");
    }
}
