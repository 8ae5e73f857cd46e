/*
 * Adds nothing to CenterTextView; the text is centred by the parent's constructor.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;

/**
 * Other name of {@link CenterTextView}.
 */
public class LoginTextView extends CenterTextView {

    public LoginTextView(Context context) {
        super(context);
    }
}
