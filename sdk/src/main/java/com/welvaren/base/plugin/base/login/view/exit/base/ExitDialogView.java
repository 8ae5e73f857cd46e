/*
 * Base for exit dialog layouts: subclasses fill the three button fields and build the content, and
 * ExitDialog creates them through a public (Context) constructor.
 */
package com.welvaren.base.plugin.base.login.view.exit.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 退出界面
 */

public abstract class ExitDialogView {

    public View closeButton;

    public View primaryButton;

    public View secondaryButton;

    public ExitDialogView(Context context) {
    }

    public abstract ViewGroup createContentView(Context context, String imagePath);
}
