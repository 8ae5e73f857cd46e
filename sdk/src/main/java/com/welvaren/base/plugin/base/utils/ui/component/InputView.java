/*
 * A subclass of MultiEditText that re-exposes its type constants through the nested Type interface
 * and forwards each renamed setter to the matching MultiEditText method. It keeps no state of its
 * own.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;

/**
 * The other name of {@link MultiEditText}, with its other method names.
 */
public class InputView extends MultiEditText {

    public interface Type {
        InputType TYPE_NORMAL_CLEANABLE = InputType.TYPE_NORMAL_CLEANABLE;
        InputType TYPE_NORMAL_TEXT = InputType.TYPE_NORMAL_TEXT;
    }

    public InputView(Context context) {
        super(context);
    }

    /**
     * Despite its name, this listener goes to the clear button, not to text changes.
     */
    public void setInputListener(OnClickListener listener) {
        setCleanBtnClickListener(listener);
    }

    public void setAction(String text, OnClickListener listener) {
        setExpandText(text, listener);
    }

    public void setActionText(String text) {
        setExpandText(text);
    }

    public void setActionTextColor(int color) {
        setExpandTextColor(color);
    }
}
