/*
 * Exposes BaseInputView's row and icon as plain Views named layout and extraLayout; they are the
 * same objects, fixed at construction.
 */
package com.welvaren.base.plugin.base.login.ui.widget;

import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.login.ui.input.BaseInputView;

/**
 * The account row of the login screens under EmailResetView's names: layout is the row,
 * extraLayout its icon.
 */
public class InputField extends BaseInputView {

	public final View layout = container;
	public final View extraLayout = labelView;

	public InputField(Context context) {
		super(context, "base_login_icon_account.png");
	}

	/**
	 * A field that is not editable takes no input and shows no clear button.
	 */
	public void setEditable(boolean editable) {
		editText.setEnabled(editable);
		// Uses the watcher's rule for an editable field; a later text change goes through the
		// watcher, which looks only at the length.
		clearButton.setVisibility(editable && editText.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
