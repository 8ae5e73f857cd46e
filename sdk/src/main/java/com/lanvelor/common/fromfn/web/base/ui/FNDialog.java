/*
 * Builds each web dialog's window through the SDK's DialogFactory, passing the caller's Context
 * unchanged.
 */
package com.lanvelor.common.fromfn.web.base.ui;

import android.app.Dialog;
import android.content.Context;

import com.welvaren.base.plugin.base.utils.DialogFactory;

/**
 * The web dialogs' window: the SDK's full-screen, transparent dialog without a title.
 */
public class FNDialog {

    public static Dialog getDialog(Context context) {
        return DialogFactory.createDialog(context);
    }
}
