/*
 * A TextView whose text is centred horizontally and vertically from construction; callers may
 * still change gravity afterwards.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A caption whose lines are centred in it.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
