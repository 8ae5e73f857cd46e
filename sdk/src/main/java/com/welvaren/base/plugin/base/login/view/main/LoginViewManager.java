/*
 * Builds one login view when it is constructed and passes the caller's commands on to it.
 * createView first tries the class returned by getViewClass, through its public Context
 * constructor. If there is no class, or that step throws, the exception is logged and
 * ViewFactory's default view is used. The view is initialized and given a LoginViewImpl bound to
 * this manager as its listener. Every forwarding method does nothing while impl is null.
 */
package com.welvaren.base.plugin.base.login.view.main;

import android.content.Context;

import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;
import com.welvaren.base.plugin.base.login.view.LoginViewConfig;
import com.welvaren.base.plugin.base.login.view.common.BaseViewManager;
import com.welvaren.base.plugin.base.login.view.common.ViewFactory;
import com.welvaren.base.plugin.base.login.view.email.BaseEmailLoginView;
import com.welvaren.utils.Ut;

import java.lang.reflect.Constructor;
import java.util.List;

public final class LoginViewManager extends BaseViewManager {

	private BaseEmailLoginView impl;

	public LoginViewManager(Context context) {
		impl = createView(context);
		if (impl != null) {
			impl.initView(context);
			// The screen's clicks go to its controller unless setListener names another listener.
			impl.setListener(new LoginViewImpl(context, this));
		}
	}

	/**
	 * The forwarding follows the code, not the names: show opens the account login, hide the email
	 * login, refresh the forgot-password page, showForgotPwd calls the view's refresh and reset
	 * refreshes the saved email users.
	 */
	public void show() {
		if (impl != null) {
			impl.showAccountLogin();
		}
	}

	public void hide() {
		if (impl != null) {
			impl.showEmailLogin();
		}
	}

	public void refresh() {
		if (impl != null) {
			impl.showForgotPassword();
		}
	}

	public void showForgotPwd() {
		if (impl != null) {
			impl.refresh();
		}
	}

	public void setListener(LoginViewListener listener) {
		if (impl != null) {
			impl.setListener(listener);
		}
	}

	public void reset() {
		if (impl != null) {
			impl.refreshEmailUsers();
		}
	}

	@Override
	protected List<String> getViewClassNames() {
		return LoginViewConfig.VIEW_CLASS_NAMES;
	}

	/**
	 * 获取登录界面实现
	 */
	@SuppressWarnings("unchecked")
	private BaseEmailLoginView createView(Context context) {
		// 1.尝试创建传入的实现对象
		Class<BaseEmailLoginView> cls = getViewClass();
		if (cls != null) {
			try {
				Constructor<BaseEmailLoginView> constructor = cls
						.getConstructor(Context.class);
				return constructor.newInstance(context);
			} catch (Exception e) {
				Ut.logBaseException(e);
			}
		}

		// 2.创建默认对象
		return ViewFactory.getInstance().createView(context);
	}
	
	public BaseEmailLoginView getImpl() {
		return impl;
	}
}
