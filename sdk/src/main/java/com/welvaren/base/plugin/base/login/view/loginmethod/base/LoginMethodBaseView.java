/*
 * Base class for login-method views. Subclasses supply init and the builders for pages one, two
 * and six. Each showPage method stores the page number and then calls its builder. Orientation is
 * read once, when the view is constructed.
 */
package com.welvaren.base.plugin.base.login.view.loginmethod.base;

import android.content.Context;

import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.view.LoginContentView;
import com.welvaren.utils.Ut;

import java.util.ArrayList;

public abstract class LoginMethodBaseView extends LoginContentView {

	protected boolean landscape = false;
	/**
	 * Stays 5 until a show method or setPage changes it.
	 */
	protected int page = 5;
	/**
	 * Starts null. Nothing shown here fills it.
	 */
	protected ArrayList<EmailUserInfo> userList = null;
	public LoginMethodBaseView(Context context) {
		super(context);
		landscape =Ut.isScreenLandscape(context);
	}
	
	public abstract void init(Context context);
	public void showPageTwo(){
		// The page number is stored before building, so buildPage* already sees the new page.
		setPage(2);
		buildPageTwo();
	}
	protected abstract void buildPageTwo();
	public void showPageSix(){
		setPage(6);
		buildPageSix();
	}
	protected abstract void buildPageSix();
	
	public void showPageOne(){
		setPage(1);
		buildPageOne();
	}
	protected abstract void buildPageOne();
	public void setPage(int page) {
		this.page = page;
	}

}
