/*
 * A horizontal LinearLayout on a light rounded background. It holds a borderless single-line
 * EditText that takes all free width, then a 16dp clear icon, then a trailing TextView. setType
 * shows at most one of the two trailing views, and their listeners are set separately. The text
 * methods act on the inner field, and the field is not exposed directly.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;

/**
 * A rounded input row: the text field, then a clear button (TYPE_NORMAL_CLEANABLE) or an action
 * text (TYPE_NORMAL_TEXT) at its end. InputView is its other name.
 */
public class MultiEditText extends LinearLayout {

    public enum InputType {
        TYPE_NORMAL,
        TYPE_NORMAL_CLEANABLE,
        TYPE_NORMAL_TEXT
    }

    private final EditText editText;
    private final ImageView cleanButton;
    private final TextView expandText;

    public MultiEditText(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(context, 10);
        setPadding(padding, 0, padding, 0);
        setBackground(ViewStyler.createRoundRect("#FFF5F5F5", DensityUtils.dpToPx(context, 4)));
        editText = new EditText(context);
        // Dropping the EditText's own background and padding lets the row's rounded background and
        // 10dp side padding define the look.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setPadding(0, 0, 0, 0);
        // 12dp is converted to pixels here and passed as COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12));
        // Width 0 with weight 1 gives the field all the width left after the trailing views.
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        cleanButton = new ImageView(context);
        cleanButton.setImageDrawable(DrawableLoader.load("base_login_btn_clear.png"));
        int size = DensityUtils.dpToPx(context, 16);
        addView(cleanButton, new LayoutParams(size, size));
        expandText = new TextView(context);
        expandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12));
        addView(expandText);
        // Both trailing views start hidden, so the row is a plain field until setType picks
        // another type.
        setType(InputType.TYPE_NORMAL);
    }

    public void setType(InputType type) {
        // TYPE_NORMAL hides both views, and no type shows the two together.
        cleanButton.setVisibility(type == InputType.TYPE_NORMAL_CLEANABLE ? VISIBLE : GONE);
        expandText.setVisibility(type == InputType.TYPE_NORMAL_TEXT ? VISIBLE : GONE);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public String getInputText() {
        return getText();
    }

    /**
     * The clear button has no behaviour of its own; clearing the field is left entirely to this
     * listener.
     */
    public void setCleanBtnClickListener(OnClickListener listener) {
        cleanButton.setOnClickListener(listener);
    }

    public void setExpandText(String text) {
        expandText.setText(text);
    }

    /**
     * Sets the text first, then the click listener, so one call configures the action text
     * completely.
     */
    public void setExpandText(String text, OnClickListener listener) {
        setExpandText(text);
        expandText.setOnClickListener(listener);
    }

    public void setExpandTextColor(int color) {
        expandText.setTextColor(color);
    }
}
