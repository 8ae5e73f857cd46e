/*
 * Creates the login-method view and forwards page switches and the listener to it. The constructor
 * calls createView once and runs init only on a non-null result. createView first builds an
 * instance of the class returned by the inherited findViewClass, using reflection, and falls back
 * to LoginViewFactory if that fails. The view can still be null, so each forwarding method checks
 * for null first.
 */
package com.welvaren.base.plugin.base.login.view.loginmethod;

import android.content.Context;

import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;
import com.welvaren.base.plugin.base.login.view.LoginBaseController;
import com.welvaren.base.plugin.base.login.view.LoginViewConfig;
import com.welvaren.base.plugin.base.login.view.LoginViewFactory;
import com.welvaren.base.plugin.base.login.view.loginmethod.base.LoginMethodBaseView;
import com.welvaren.utils.Ut;

import java.lang.reflect.Constructor;
import java.util.List;

public final class LoginMethodPanel extends LoginBaseController {

	private final LoginMethodBaseView loginView;
	
	public LoginMethodPanel(final Context context){
		 loginView = createView(context);
		 if(loginView != null) {
			 loginView.init(context);
		 }
	}


	@Override
	protected List<String> getLoginClassNames() {
		return LoginViewConfig.LOGIN_METHOD_VIEW_CLASS_NAMES;
	}
	/**
	 * 创建界面
	 */
	private LoginMethodBaseView createView(final Context context) {
		// A null class here skips reflection and goes straight to the factory.
		Class viewClass = findViewClass();
		if(viewClass != null) {
			try {
				// The class needs a public constructor that takes only a Context. The cast is
				// inside the try, so a wrong type is logged like any other failure.
				Constructor c = viewClass.getConstructor(Context.class);
				return (LoginMethodBaseView) c.newInstance(context);
			} catch (Exception e) {
				Ut.logBaseException(e);
			}
		}
		
		// Reached when no class was found or the reflective construction threw.
		return LoginViewFactory.getInstance().createLoginMethodView(context);
	}

	public LoginMethodBaseView getView(){
		return loginView;
	}
	
	public void showPageTwo(){
		if(loginView != null) {
			loginView.showPageTwo();
		}
	}
	
	public void showPageSix(){
		if(loginView != null) {
			loginView.showPageSix();
		}
	}
	public void showPageOne(){
		if(loginView != null) {
			loginView.showPageOne();
		}
	}
	public void setCallback(LoginViewListener callback) {
		if(loginView != null) {
			loginView.setListener(callback);
		}
		
	}
	
}
