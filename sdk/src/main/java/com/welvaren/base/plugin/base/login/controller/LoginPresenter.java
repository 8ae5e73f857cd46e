/*
 * Creates one LoginHandlerBase when constructed and forwards each page request to it. The handler
 * class comes first from the base controller's getHandlerClass, which uses the type names in
 * LoginSupportedTypes. If no class is found or it cannot be instantiated, LoginViewFactory builds
 * the handler. Every forwarding method checks for a null handler and then does nothing.
 */
package com.welvaren.base.plugin.base.login.controller;

import android.content.Context;

import com.welvaren.base.plugin.base.login.controller.handler.LoginHandlerBase;
import com.welvaren.base.plugin.base.login.page.LoginSupportedTypes;
import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;
import com.welvaren.base.plugin.base.login.view.LoginBaseController;
import com.welvaren.base.plugin.base.login.view.LoginViewFactory;
import com.welvaren.utils.Ut;

import java.util.List;

/**
 * 登入的显示，presenter 基础
 *
 * 其逻辑通过LoginHandlerBase
 */
public final class LoginPresenter extends LoginBaseController {

	private LoginHandlerBase handler;

	public LoginPresenter(Context context) {
		// The handler's initView runs right after creation, so every later show call finds its
		// view already built.
		handler = createHandler(context);
		if(handler != null){
			handler.initView(context);
		}
	}

	public LoginHandlerBase getHandler(){
		return handler;
	}

	/**
	 * 显示登入界面
	 */
	public void showLoginPage(){
		if(handler != null){
			handler.showLoginPageView();
		}
	}

	/**
	 * 显示手机登入界面
	 */
	public void showPhoneLogin() {
		if (handler != null) {
			handler.showPhoneLoginPage();
		}
	}

	/**
	 * 显示忘记密码界面
	 */
	public void showForgotPage() {
		if (handler != null) {
			handler.showForgotPageView();
		}
		
	}

	/**
	 * 刷新登入界面
	 */
	public void refreshLoginPage(){
		if (handler != null) {
			handler.onRefresh();
		}
	}

	/**
	 * 设置登入界面的点击监听
	 * @param listener
	 */
	public void setViewListener(LoginViewListener listener){
		if(handler != null){
			handler.setListener(listener);
		}
	}

	public void refreshUserList() {
		if (handler != null) {
			handler.refreshUserList();
		}
		
	}

	/**
	 * 得到支持的登入类型
	 * @return
	 */
	@Override
	protected List<String> getHandlerClassNames() {
		// These names are what the base controller's handler class lookup draws from.
		return LoginSupportedTypes.SUPPORTED_TYPES;
	}

	/**
	 * 创建 LoginHandler，优先使用配置的类，失败时通过 LoginViewFactory 创建
	 * @param context
	 * @return
	 */
	private LoginHandlerBase createHandler(Context context) {
		Class clazz = getHandlerClass();
		if(clazz != null){
			try {
				// The class needs a public constructor taking a Context. Any failure is logged and
				// falls through to the factory.
				return (LoginHandlerBase) clazz.getConstructor(Context.class).newInstance(context);
			} catch (Exception e) {
				Ut.logBaseException(e);
			}
		}
		return LoginViewFactory.getInstance().createHandler(context);
	}

}
