/*
 * Provides the base layout for the identity check before an account is cancelled. It declares only
 * the listener contract and a protected field for it, which stays null until a subclass sets it.
 */
package com.welvaren.base.plugin.base.login.view.cancel.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * Base of the identity check before an account is cancelled: verifyListener, which the creator's
 * subclass sets, hears the close or the password given.
 */
public class BaseCancelUserVerifyView extends RelativeLayout {

	public interface VerifyListener {
		void onClose();

		/** params holds "password". */
		void onVerify(SsjjHaiWaiParams params);
	}

	protected VerifyListener verifyListener;

	public BaseCancelUserVerifyView(Context context) {
		super(context);
	}
}
