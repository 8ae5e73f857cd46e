package com.welvaren.base.plugin.base.login.view.page.base;

import android.content.Context;

import com.welvaren.base.plugin.base.login.view.common.BaseLoginView;
import com.welvaren.utils.Ut;

/**
 * Base for login pages. The screen orientation is read once at construction, so isLandscape does
 * not follow later rotations.
 */
public abstract class AbstractLoginView extends BaseLoginView {

	protected boolean isLandscape = false;
	protected Context context;
	// 7 對應 onShowLogin, 8 對應 onShowRegister
	protected int viewType = 7;

	public AbstractLoginView(Context context) {
		super(context);
		this.context = context;
		isLandscape = Ut.isScreenLandscape(context);
	}
	
	/**
	 * The value is stored before dispatch. Values other than 7 and 8 are kept, but no page
	 * callback runs.
	 */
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
	

}
