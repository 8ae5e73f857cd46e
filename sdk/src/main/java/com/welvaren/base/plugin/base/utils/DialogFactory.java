/*
 * Builds full-screen, title-less dialogs with a transparent background, optionally themed by a
 * style looked up by name. Each dialog is recorded in a shared static list so dismissAll can close
 * every one created here. The shorter overloads fall through to createDialogWithStyleAndPackage,
 * with a null style and the context's own package as defaults.
 */
package com.welvaren.base.plugin.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvaren.utils.Ut;

import java.util.ArrayList;

public class DialogFactory {

    /**
     * Keeps a reference to every dialog created here until dismissAll clears the list; the list is
     * shared by all callers.
     */
    private static ArrayList<Dialog> dialogs = new ArrayList<Dialog>();

    public static Dialog createDialog(Context context){
        return createDialogWithStyle(context,null);
    }


    public static Dialog createDialogWithStyle(Context context, String styleName) {
        return createDialogWithStyleAndPackage(context, styleName, context.getPackageName());
    }
    /**
     * 创建一个Dialog，窗口属性：<br>
     * 宽：match_parent<br>
     * 高：match_parent<br>
     * 对齐：android.view.Gravity.Center<br>
     */
    public static Dialog createDialogWithStyleAndPackage(Context context, String styleName, String packageName) {
        //style name无值，或找不到相应资源，则使用默认Android定义style
        int styleId=0;
        if(!Ut.isStringEmpty(styleName)) {
            // Looks up the style by name in the given package; with an empty name no lookup runs
            // and styleId stays 0.
            styleId = Ut.getResourceIdentifier(context, "style", styleName, packageName);
        }
        Dialog dialog = new Dialog(context, styleId);
        Window window = dialog.getWindow();
        // requestWindowFeature has to be called before the dialog's content is set, which is why
        // it runs at creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏顶部栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only a positive id is applied as the theme, so a zero or negative lookup result leaves
        // the dialog's default theme.
        if(styleId > 0) {
            dialog.getContext().setTheme(styleId);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        params.horizontalWeight = 0;
        params.verticalWeight = 0;
        params.alpha = 1f;
        window.setAttributes(params);
        window.setBackgroundDrawable(null);
        // Tells the dialog about the new window attributes so the full-screen size and centering
        // take effect.
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        View windowDecorView = dialog.getWindow().getDecorView();
        windowDecorView.setBackgroundColor(Color.TRANSPARENT);
        windowDecorView.setPadding(0, 0, 0, 0);
        dialogs.add(dialog);
        return dialog;
    }

    /**
     * Dismisses only the dialogs that are still showing, logging any failure so one bad dialog
     * does not stop the loop. It then empties the list, including dialogs that were never shown.
     */
    public static void dismissAll() {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dialogs.clear();
    }
}
