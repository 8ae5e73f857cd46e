/*
 * Turns a button's view click into the positive answer of the go-to-settings dialog by calling the
 * stored listener.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final RationaleDialogHandler handler;
    final DialogInterface.OnClickListener listener;

    PositiveClickListener(RationaleDialogHandler handler, DialogInterface.OnClickListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog argument is null and the index is 0, so the wrapped listener must not depend
        // on either value.
        listener.onClick(null, 0);
    }
}
