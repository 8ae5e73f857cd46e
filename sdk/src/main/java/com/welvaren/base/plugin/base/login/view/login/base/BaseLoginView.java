/*
 * Base login view that tracks a step number and moves it through begin, onVerify and onReset. Each
 * of these sets the step before calling its matching abstract hook, so subclasses see the new
 * value inside the hook.
 */
package com.welvaren.base.plugin.base.login.view.login.base;

import android.content.Context;

import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.view.LoginContentView;
import com.welvaren.utils.Ut;

import java.util.ArrayList;

/**
 * 登录界面view
 */

public abstract class BaseLoginView extends LoginContentView{
    protected boolean landscape = false;
    /**
     * Stays 5 until a lifecycle call: begin sets 2, onVerify sets 6 and onReset sets 1.
     */
    protected int step = 5;
    protected ArrayList<EmailUserInfo> items = null;

    public BaseLoginView(Context context) {
        super(context);

        // Orientation is read once, here, and this class does not update it later.
        landscape = Ut.isScreenLandscape(context);
    }

    public void setStep(int step) {
        this.step = step;
    }

    /** set up ui */
    public abstract void setupViews(Context context);

    public void begin() {
        setStep(2);

        onStepStart();
    }

    public void onVerify() {
        setStep(6);

        onStepFinish();
    }

    public void onReset() {
        setStep(1);
        onStepRestart();
    }

    protected abstract void onStepStart();

    protected abstract void onStepFinish();

    protected abstract void onStepRestart();
}
