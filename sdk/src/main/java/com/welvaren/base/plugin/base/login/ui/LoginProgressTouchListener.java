/*
 * Returns true for every touch event, so Android treats each event as handled and it goes no
 * further.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the progress overlay, so taps do not reach the views under it.
 */
class LoginProgressTouchListener implements View.OnTouchListener {

	LoginProgressTouchListener(LoginProgressView progressView) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
