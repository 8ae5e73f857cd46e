package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.login.ui.listener.LoginViewListener;
import com.welvaren.base.plugin.base.utils.DensityUtils;

/**
 * Not itself a View: it owns a FrameLayout root that subclasses build into.
 */
public class BaseLoginView {
    protected Context context;
    public final FrameLayout root;
    protected LoginViewListener listener = null;
    private Object tag = null;
    private BaseLoginView parent = null;

    public BaseLoginView(Context context) {
        this.context = context;
        FrameLayout rootLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER;
        rootLayout.setLayoutParams(params);
        root = rootLayout;
        // The tag links root back to this object, so code that holds only the view can reach its
        // owner.
        root.setTag(this);
    }

    protected void prepareView() {
    }

    /**
     * prepareView runs on every call, so subclasses can resize root before it is handed out.
     */
    public ViewGroup getView() {
        prepareView();
        return root;
    }

    public int dpToPx(float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    protected TextView createTextView(int dp, int color) {
        TextView textView = new TextView(context);
        // The dp value is converted to px and set as px. The size follows screen density but not
        // the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(dp));
        textView.setTextColor(color);
        return textView;
    }

    /**
     * edit should be attached to a window, since a detached view returns a null window token.
     */
    protected void hideKeyboard(EditText edit) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    public Context getContext() {
        return context;
    }

    public BaseLoginView getParent() {
        return parent;
    }

    public void setParent(BaseLoginView newParent) {
        parent = newParent;
    }

    public void setListener(LoginViewListener newListener) {
        listener = newListener;
    }
}
