/*
 * Builds an account row from BaseInputView with the account icon, adding an end button after the
 * clear button that starts with the collapsed image. Both drawables are public so the code that
 * opens and closes the list can swap them; this class never swaps them itself.
 */
package com.welvaren.base.plugin.base.login.ui.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;

/**
 * The account row: its end button opens and closes the saved-account list and shows which.
 */
public class AccountInputView extends BaseInputView {

	public final Drawable collapsedDrawable = DrawableLoader.load("base_login_btn_down.png");
	public final Drawable expandedDrawable = DrawableLoader.load("base_login_btn_up.png");
	public final ImageView dropdownButton;

	public AccountInputView(Context context) {
		super(context, "base_login_icon_account.png");
		dropdownButton = addEndButton(new ImageView(context));
		dropdownButton.setImageDrawable(collapsedDrawable);
	}
}
