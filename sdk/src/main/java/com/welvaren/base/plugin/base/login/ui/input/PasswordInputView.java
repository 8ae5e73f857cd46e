/*
 * Makes a password row from BaseInputView: the field masks its text and offers a Done key. A
 * CheckBox after the clear button switches the masking, and its selector is built from closed-eye
 * and open-eye images.
 */
package com.welvaren.base.plugin.base.login.ui.input;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;

/**
 * The password row: while its end toggle is checked the password shows as text.
 */
public class PasswordInputView extends BaseInputView {

	public final CheckBox showPasswordToggle;

	public PasswordInputView(Context context) {
		super(context, "base_login_icon_password.png");
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		showPasswordToggle = addEndButton(new CheckBox(context));
		showPasswordToggle.setButtonDrawable(DrawableLoader.createSelector(
				DrawableLoader.load("base_login_btn_eye_close.png"), DrawableLoader.load("base_login_btn_eye_open.png")));
		showPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// TYPE_CLASS_TEXT is kept in both cases and only the password variation is swapped
				// between masked and visible.
				editText.setInputType(InputType.TYPE_CLASS_TEXT | (checked
						? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
				// Moves the cursor back to the end of the text after the type change, so typing
				// continues where it left off.
				editText.setSelection(editText.length());
			}
		});
	}
}
