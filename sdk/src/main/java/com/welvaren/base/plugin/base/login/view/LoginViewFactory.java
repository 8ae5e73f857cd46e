/*
 * Supplies fallback implementations when no platform class loads: a plain login handler and a
 * plain exit view built in code, and null for the welcome-back and login-method views. The factory
 * is a lazily created singleton. The handler builds an account field, a password field and one
 * button whose label and action depend on the page shown. The exit view fills the image, confirm
 * and close slots of ExitDialogView.
 */
package com.welvaren.base.plugin.base.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.login.controller.handler.LoginHandlerBase;
import com.welvaren.base.plugin.base.login.view.exit.base.ExitDialogView;
import com.welvaren.base.plugin.base.login.view.login.base.BaseLoginView;
import com.welvaren.base.plugin.base.login.view.loginmethod.base.LoginMethodBaseView;
import com.welvaren.base.plugin.base.utils.DensityUtils;

/**
 * The SDK's own views, used when no platform view class of {@link ViewClassNames} can be created.
 */
public class LoginViewFactory {

    /**
     * Created on the first getInstance call; getInstance is synchronized on the class, so two
     * threads cannot each make one.
     */
    private static LoginViewFactory sInstance;

    public static synchronized LoginViewFactory getInstance() {
        if (sInstance == null) {
            sInstance = new LoginViewFactory();
        }
        return sInstance;
    }

    public ExitDialogView createExitView(Context context) {
        // Each call returns a new view bound to the given context.
        return new PlainExitView(context);
    }

    public LoginHandlerBase createHandler(Context context) {
        return new PlainLoginHandler(context);
    }

    /**
     * The SDK has no welcome-back view of its own: LoginViewProvider then shows none.
     */
    public BaseLoginView createLoginView(Context context) {
        return null;
    }

    /**
     * Nor a login-method view (the twin of the welcome-back view): LoginMethodPanel shows none.
     */
    public LoginMethodBaseView createLoginMethodView(Context context) {
        return null;
    }

    /**
     * A white column: account, password and one button that sends them as the page's login (or,
     * on the register and forgot pages, its register).
     */
    static class PlainLoginHandler extends LoginHandlerBase {
        /**
         * These fields are set in initView; the page callbacks and onRefresh use them, so those
         * must run only after initView.
         */
        EditText account;
        EditText password;
        Button submit;

        PlainLoginHandler(Context context) {
            super(context);
        }

        @Override
        public void initView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // The column is fixed at 300 dp wide, converted to pixels for the current display
            // density; its height follows the content.
            contentLayout.addView(layout, new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
            account = new EditText(context);
            layout.addView(account);
            password = new EditText(context);
            // Masks the typed characters.
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            layout.addView(password);
            submit = new Button(context);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are trimmed, so leading or trailing spaces in a password are
                    // dropped before sending.
                    String user = account.getText().toString().trim();
                    String pwd = password.getText().toString().trim();
                    // loginType comes from LoginHandlerBase. Values 1 and 3 send a login; every
                    // other value sends a register with the same password given for both password
                    // arguments and an empty last argument.
                    if (loginType == 1 || loginType == 3) {
                        login(user, pwd);
                    } else {
                        register(user, pwd, pwd, "");
                    }
                }
            });
            layout.addView(submit);
            // Sets the first label; it needs submit, so it must come after the button is created.
            onShowPage();
        }

        @Override
        protected void onShowPage() {
            submit.setText(LanguageManager.translate("登入"));
        }

        @Override
        protected void onShowPhonePage() {
            // The phone page shares the login label.
            onShowPage();
        }

        @Override
        protected void onShowRegisterPage() {
            submit.setText(LanguageManager.translate("註冊"));
        }

        @Override
        protected void onShowForgotPage() {
            submit.setText(LanguageManager.translate("確認"));
        }

        @Override
        public void onRefresh() {
            // Clears only the password, so the account text stays; the user list is then loaded
            // again.
            password.setText("");
            loadUserList();
        }
    }

    /**
     * A white column: the image (a file path, else the default image), then confirm and close.
     */
    static class PlainExitView extends ExitDialogView {

        PlainExitView(Context context) {
            super(context);
        }

        @Override
        public ViewGroup createContentView(Context context, String imagePath) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView image = new ImageView(context);
            Drawable drawable = DrawableLoader.loadDrawable(context, imagePath);
            // When the path gives no drawable, the bundled default image is shown instead.
            image.setImageDrawable(drawable != null ? drawable : DrawableLoader.loadDrawable("base_authlogout_img_default.png"));
            image.setAdjustViewBounds(true);
            layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The image itself is set as the close target of ExitDialogView.
            closeButton = image;

            Button confirm = new Button(context);
            confirm.setText(LanguageManager.translate("確認登出"));
            layout.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // primaryButton and secondaryButton are fields of ExitDialogView that receive the
            // confirm and close buttons.
            primaryButton = confirm;

            Button close = new Button(context);
            close.setText(LanguageManager.translate("取消"));
            layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            secondaryButton = close;
            // The column is returned with FrameLayout params, 300 dp wide.
            return layout;
        }
    }
}
