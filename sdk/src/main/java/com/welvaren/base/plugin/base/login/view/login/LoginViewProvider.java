/*
 * Creates the login view once, preferring a class found by reflection and falling back to
 * LoginViewFactory, then runs setupViews before any lifecycle call. The start, pause and resume
 * methods map onto the view's begin, onVerify and onReset. Every method does nothing when no view
 * could be made.
 */
package com.welvaren.base.plugin.base.login.view.login;

import android.content.Context;

import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;
import com.welvaren.base.plugin.base.login.view.ViewClassNames;
import com.welvaren.base.plugin.base.login.view.LoginBaseController;
import com.welvaren.base.plugin.base.login.view.login.base.BaseLoginView;
import com.welvaren.utils.Ut;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 登录UI界面类
 */

public final class LoginViewProvider extends LoginBaseController{
    /** 登录界面 */
    private final BaseLoginView loginView;

    public LoginViewProvider(Context context) {
        loginView = createLoginView(context);
        if (loginView != null) {
            loginView.setupViews(context);
        }
    }

    public BaseLoginView getLoginView() {
        return loginView;
    }

    public void startLoginView() {
        if (loginView != null) {
            loginView.begin();
        }
    }

    /**
     * Pausing calls onVerify, which sets step 6 and then calls onStepFinish.
     */
    public void pauseLoginView() {
        if (loginView != null) {
            loginView.onVerify();
        }
    }

    /**
     * Resuming calls onReset, which sets step 1 and then calls onStepRestart.
     */
    public void resumeLoginView() {
        if (loginView != null) {
            loginView.onReset();
        }
    }

    public void setListener(LoginViewListener listener) {
        if (loginView != null) {
            loginView.setListener(listener);
        }
    }

    @Override
    protected List<String> getLoginClassNames() {
        return ViewClassNames.loginViewClasses;
    }

    /**
     * create loginview
     * @param context for create UI view
     * @return loginview
     */
    private BaseLoginView createLoginView(Context context) {
        // A found class must have a public (Context) constructor; any failure is logged and the
        // factory's default login view is used.
        @SuppressWarnings("rawtypes")
        Class clazz = findViewClass();
        if (clazz != null) {
            try {
                @SuppressWarnings("unchecked")
                Constructor<BaseLoginView> c = clazz.getConstructor(Context.class);
                return c.newInstance(context);
            }
            catch (Exception e) {
                Ut.logBaseException(e);
            }
        }

        return com.welvaren.base.plugin.base.login.view.LoginViewFactory.getInstance().createLoginView(context);
    }
}
