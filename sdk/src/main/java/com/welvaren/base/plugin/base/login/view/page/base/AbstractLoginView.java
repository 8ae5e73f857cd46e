/*
 * Base for login pages that holds the page's context, orientation, view type and listener.
 * setViewType stores the type and then runs onShowLogin for 7 or onShowRegister for 8; any other
 * value is stored with no hook run. switchPage and getCurrentPage are aliases for setViewType and
 * getViewType.
 */
package com.welvaren.base.plugin.base.login.view.page.base;

import android.content.Context;
import android.widget.RelativeLayout;

import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;
import com.welvaren.base.plugin.base.login.view.common.BaseLoginView;
import com.welvaren.utils.Ut;

public abstract class AbstractLoginView extends BaseLoginView {

	protected boolean isLandscape = false;
	protected Context context;
	// 7 對應 onShowLogin, 8 對應 onShowRegister
	protected int viewType = 7;
	/**
	 * Field initializers run after the superclass constructor returns, so mContext and contentView
	 * copy what BaseLoginView holds at that point.
	 */
	protected final Context mContext = getContext();
	/** The page's content box (root). */
	protected final RelativeLayout contentView = contentLayout;
	/** Sent with the page's requests: 1, an account's. */
	protected int loginType = 1;
	/** The listener under the name the pages use; setListener sets it. */
	protected LoginViewListener pageListener;

	public AbstractLoginView(Context context) {
		super(context);
		this.context = context;
		// The orientation is read once here, and this class never updates it.
		isLandscape = Ut.isScreenLandscape(context);
	}
	
	public void setViewType(int viewType) {
		this.viewType = viewType;
		
		if (7 == viewType) {
			onShowLogin();
		} else if (8 == viewType) {
			onShowRegister();
		}
	}
	
	protected abstract void onShowLogin();
	
	protected abstract void onShowRegister();
	
	public abstract void init(Context context);

	public int getViewType() {
		return viewType;
	}

	public int getCurrentPage() {
		return getViewType();
	}

	public void switchPage(int viewType) {
		setViewType(viewType);
	}

	@Override
	public void setListener(LoginViewListener listener) {
		super.setListener(listener);
		pageListener = listener;
	}
	

}
