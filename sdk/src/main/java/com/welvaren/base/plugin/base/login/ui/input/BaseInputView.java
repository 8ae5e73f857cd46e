/*
 * Builds a horizontal LinearLayout row in the constructor: a square icon, an EditText that takes
 * the spare width (weight 1), and a square clear button, all ITEM_HEIGHT dp tall. addEndButton
 * appends further squares after the clear button. One TextWatcher shows the clear button while the
 * text is non-empty and forwards each change to the single listener. The object is not a View
 * itself; callers add container to their layout.
 */
package com.welvaren.base.plugin.base.login.ui.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.utils.DensityUtils;

/**
 * One input row of the login screens: an icon label, the text field and a clear button that
 * shows while the field holds text. Subclasses add their button at the row's end.
 */
public class BaseInputView {

	/**
	 * Public and mutable. WidgetColors copies it when WidgetColors loads, so a later change here
	 * does not reach WidgetColors.COLOR_BORDER.
	 */
	public static int BORDER_COLOR = 0xFFDDDDDD;
	/** Row height in dp. */
	public static int ITEM_HEIGHT = 40;

	/**
	 * Told of every text change; returns true when it handled the change.
	 */
	public interface OnTextChangeListener {
		boolean onTextChanged(BaseInputView view, CharSequence text);
	}

	public final LinearLayout container;
	public final ImageView labelView;
	public final EditText editText;
	public final ImageView clearButton;
	/** False while the field holds a value filled in for the user (a saved account). */
	public boolean isManualInput = true;

	private OnTextChangeListener textChangeListener;

	public BaseInputView(Context context, String iconName) {
		// This is the row height and the side of every square child. ITEM_HEIGHT is read here, so
		// changing it affects only rows built afterwards.
		int size = DensityUtils.dip2px(context, ITEM_HEIGHT);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));

		labelView = new ImageView(context);
		labelView.setImageDrawable(DrawableLoader.load(iconName));
		int padding = DensityUtils.dip2px(context, 10);
		labelView.setPadding(padding, padding, padding, padding);
		container.addView(labelView, new LinearLayout.LayoutParams(size, size));

		editText = new EditText(context);
		editText.setBackground(null);
		editText.setSingleLine(true);
		// The size is given in pixels converted from dp, so it does not also follow the user's
		// font scale as an sp size would.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
		container.addView(editText, new LinearLayout.LayoutParams(0, size, 1));

		clearButton = new ImageView(context);
		clearButton.setImageDrawable(DrawableLoader.load("base_login_btn_clear.png"));
		clearButton.setPadding(padding, padding, padding, padding);
		// Starts hidden because the field starts empty; only the watcher below shows it again.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing goes through the watcher, which hides this button again and passes the
				// empty text to the listener.
				editText.setText("");
			}
		});
		container.addView(clearButton, new LinearLayout.LayoutParams(size, size));

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				// The listener is read at each change, so one set later still receives later
				// changes; its boolean answer is not used here.
				if (textChangeListener != null) {
					textChangeListener.onTextChanged(BaseInputView.this, s);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		textChangeListener = listener;
	}

	/**
	 * Adds a square button of the row's height at its end.
	 */
	protected <V extends View> V addEndButton(V button) {
		// Uses the same 10 dp padding and ITEM_HEIGHT square as the icon and clear button, so end
		// buttons line up with them.
		int padding = DensityUtils.dip2px(button.getContext(), 10);
		button.setPadding(padding, padding, padding, padding);
		int size = DensityUtils.dip2px(button.getContext(), ITEM_HEIGHT);
		container.addView(button, new LinearLayout.LayoutParams(size, size));
		return button;
	}
}
