package com.welvaren.base.plugin.base.login.view.common;

import android.content.Context;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;
import com.welvaren.base.plugin.base.login.view.LoginContentView;
import com.welvaren.utils.Ut;

/**
 * Base of the account screens. Their layout goes into root, the RelativeLayout content box of
 * LoginContentView; getView() hands out the frame that centres it.
 */
public abstract class BaseLoginView extends LoginContentView {

	/** The content box under the name the screens use (it hides the frame's name). */
	public final RelativeLayout root = contentLayout;

	/** The listener under the name BaseEmailLoginView uses; setListener sets both. */
	protected LoginViewListener viewClickListener;

	protected boolean isLandscape;

	/** True while the password field shows a saved account's mask. */
	protected boolean passwordIsPlaceholder;

	public BaseLoginView(Context context) {
		super(context);
		isLandscape = Ut.isScreenLandscape(context);
	}

	@Override
	public void setListener(LoginViewListener listener) {
		super.setListener(listener);
		viewClickListener = listener;
	}

	public Context getLoginContext() {
		return getContext();
	}

	public int dp2px(float dp) {
		return dpToPx(dp);
	}

	protected void hideSoftInput(EditText editText) {
		hideKeyboard(editText);
	}
}
