/*
 * Builds the account screen of a login dialog: a login/sign-up tab pair, account and password
 * inputs, a login button, an agreement checkbox with links, a row of third-party and guest
 * entries, and an overlay listing saved accounts. initView builds the views once, and
 * initAccountView, initRegisterView and initForgotView then restyle, resize and show or hide those
 * same views for each mode. Clicks funnel through mainClickListener, which checks the agreement
 * flag and the password before calling inherited login, register and code-sending methods or
 * forwarding a LoginViewAction to listener. Saved accounts come from the inherited emailUsers
 * list, reloaded by loadEmailUserList; picking one fills the fields with a masked password, and
 * inputChangeListener drops that fill on the first real edit. The public wrappers at the end
 * expose these members under other names.
 */
package com.welvaren.plugin.base.login.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.resource.StringResource;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.user.model.EmailUserInfo;
import com.welvaren.base.plugin.base.login.ui.LoginViewStyle;
import com.welvaren.base.plugin.base.login.ui.action.LoginViewAction;
import com.welvaren.base.plugin.base.login.ui.input.AccountInputView;
import com.welvaren.base.plugin.base.login.ui.input.BaseInputView;
import com.welvaren.base.plugin.base.login.ui.input.PasswordInputView;
import com.welvaren.base.plugin.base.login.view.email.BaseEmailLoginView;
import com.welvaren.base.plugin.base.thirdlogin.ThirdLoginManager;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;
import com.welvaren.base.plugin.base.utils.ui.component.CombinedTextView;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录、注册View
 */
public class AccountLoginView extends BaseEmailLoginView {

    /**
     * Horizontal strip that fills the root and holds the two 45dp tabs; contentLayout is pushed
     * 50dp down so it starts just below them.
     */
    private LinearLayout tabLayout;
    private LinearLayout contentLayout;

    /**
     * Created hidden (GONE) in initView and never made visible in this class; it still carries
     * click and long-press listeners.
     */
    private TextView headerText;
    /**
     * Full-area overlay holding the saved-account list; its visibility alone decides what
     * isAccountDropdownShown returns.
     */
    protected RelativeLayout popupLayout;
    /**
     * Public so that code outside this class can read and write the account field directly.
     */
    public AccountInputView accountInput;
    public PasswordInputView passwordInput;
    protected Button loginButton;
    protected ImageView guestButton;
    /**
     * Holds the first ImageView built in initView, the one that loads facebook.png; its click
     * calls sendEmailCode.
     */
    protected ImageView facebookButton;
    /**
     * Reassigned inside initView; once it returns this is the google_round.png view placed first
     * in the button row, and its click calls sendVerifyCode.
     */
    protected ImageView googleButton;
    protected ImageView vkButton;
    protected ImageView appleButton;
    protected TextView guestText;
    protected TextView signUpTab;
    protected TextView loginTab;

    /**
     * Same ListView that initView puts inside the overlay; the adapter builds its rows with this
     * list's context.
     */
    protected ListView accountListView;
    protected AccountAdapter accountAdapter;
    protected View dividerView;
    protected ImageView agreeToggle;
    /**
     * Holds the agreement sentence and its clickable links; its links differ depending on whether
     * a privacy URL is configured.
     */
    protected CombinedTextView agreementText;

    /**
     * Starts true, so the agreement box begins ticked; while false, every action except the toggle
     * itself, closing the overlay and the tab switches is refused with a toast.
     */
    private boolean agreed = true;

    // shown in the password field when a saved password is filled in
    private String maskedPassword = "*****************";

    /**
     * Loaded once per view and shared by every row's delete button, each row wrapping the pair in
     * its own selector.
     */
    protected Drawable deleteDrawable = null;
    protected Drawable deletePressedDrawable = null;

    /**
     * Loads the two delete-button images that every saved-account row later combines into one
     * selector.
     */
    public AccountLoginView(Context context) {
        super(context);
        if (deleteDrawable == null) {
            deleteDrawable = DrawableLoader.load("base_login_btn_del.png");
            deletePressedDrawable = DrawableLoader.load("base_login_btn_del_pressed.png");
        }
    }

    @Override
    public void initView(Context context) {
        // Gives the dialog root a white 4dp-radius background; every mode reuses this root and
        // only changes its width and height.
        ViewStyler.setRoundBackground(this.root, "#FFFFFFFF",
                DensityUtils.dip2px(context, 4.0F));
        this.tabLayout = new LinearLayout(context);
        this.tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.tabLayout.setLayoutParams(tabLayoutParams);
        this.tabLayout.setId(LoginViewStyle.ID_SECONDARY);
        this.root.addView(this.tabLayout);

        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // 50dp clears the 45dp tab row with a 5dp gap; the overlay's position below is computed
        // from this same margin, so changing it moves the dropdown too.
        contentLayoutParams.topMargin = DensityUtils.dip2px(context, 50.0F);
        this.contentLayout.setLayoutParams(contentLayoutParams);
        this.contentLayout.setId(LoginViewStyle.ID_PRIMARY);
        this.contentLayout.setPadding(DensityUtils.dip2px(context, 16.0F), 0, DensityUtils.dip2px(context, 16.0F), 0);
        // Added after tabLayout, so in the RelativeLayout it is drawn above the full-size tab
        // strip.
        this.root.addView(this.contentLayout);

        TextView headerView = new TextView(context);
        headerView.setText("");
        headerView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams headerViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        headerViewParams.height = DensityUtils.dip2px(context, LoginViewStyle.ROW_HEIGHT);
        headerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerViewParams.topMargin = DensityUtils.dip2px(context, LoginViewStyle.CORNER_RADIUS_SMALL + LoginViewStyle.STROKE_WIDTH);
        headerView.setLayoutParams(headerViewParams);
        headerView.getPaint().setFakeBoldText(true);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 20.0F));
        headerView.setTextColor(Color.WHITE);
        this.headerText = headerView;
        this.root.addView(this.headerText);
        this.headerText.setVisibility(View.GONE);

        //繪製登入＆註冊tab結構
        this.loginTab = new TextView(context);
        // The login tab starts in the selected look; the mode methods swap the check and uncheck
        // images and the two text colours between the tabs.
        this.loginTab.setText(StringResource.getString("會員登入"));
        this.loginTab.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams loginTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 45.0F));
        // Both tabs use weight 1 in a horizontal LinearLayout, so each takes half the strip's
        // width.
        loginTabParams.weight = 1;
        this.loginTab.setLayoutParams(loginTabParams);
        this.loginTab.getPaint().setFakeBoldText(true);
        this.loginTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 20.0F));
        this.loginTab.setTextColor(-37888);
        this.loginTab.setBackgroundDrawable(DrawableLoader.load("base_login_title_check.png"));
        // Tab clicks reach mainClickListener ahead of the agreement check, so switching tabs works
        // even while the box is unticked.
        this.loginTab.setOnClickListener(this.mainClickListener);
        this.loginTab.setOnLongClickListener(this.popupLongClickListener);
        this.tabLayout.addView(this.loginTab);

        this.signUpTab = new TextView(context);
        this.signUpTab.setText(StringResource.getString("會員註冊"));
        this.signUpTab.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams signUpTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 45.0F));
        signUpTabParams.weight = 1;
        this.signUpTab.setLayoutParams(signUpTabParams);
        this.signUpTab.getPaint().setFakeBoldText(true);
        this.signUpTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 20.0F));
        this.signUpTab.setTextColor(-4934476);
        this.signUpTab.setBackgroundDrawable(DrawableLoader.load("base_login_title_uncheck.png"));
        this.signUpTab.setOnClickListener(this.mainClickListener);
        this.tabLayout.addView(this.signUpTab);

        // Holds, in order, the account row, a 6dp line image, the password row and another 6dp
        // line image.
        LinearLayout inputGroup = new LinearLayout(context);
        LinearLayout.LayoutParams inputGroupParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        inputGroup.setLayoutParams(inputGroupParams);
        inputGroup.setOrientation(LinearLayout.VERTICAL);
        inputGroup.setGravity(Gravity.CENTER);
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT});
        drawable.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
        drawable.setStroke(DensityUtils.dip2px(context, 1.0F), BaseInputView.BORDER_COLOR);

        this.contentLayout.addView(inputGroup);

        this.accountInput = new AccountInputView(context);
        this.accountInput.editText.setHint(StringResource.getString("請輸入4399手遊會員帳號"));
        // The arrow on the account field opens or closes the saved-account overlay through
        // accountToggleListener.
        this.accountInput.dropdownButton.setOnClickListener(this.accountToggleListener);

        // Both inputs share inputChangeListener, which undoes a saved-account fill on the first
        // edit of either field.
        this.accountInput.setOnTextChangeListener(this.inputChangeListener);
        inputGroup.addView(this.accountInput.container);

        // divider
        this.dividerView = new View(context);
        this.dividerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                DensityUtils.dip2px(context, 1.0F)));
        this.dividerView.setBackgroundColor(BaseInputView.BORDER_COLOR);
        ImageView accountBottomLine = new ImageView(context);
        accountBottomLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 6.0F)));
        accountBottomLine.setBackgroundDrawable(DrawableLoader.load("bottom.png"));
        inputGroup.addView(accountBottomLine);

        this.passwordInput = new PasswordInputView(context);
        this.passwordInput.editText.setHint(StringResource.getString("請輸入登入密碼"));
        // The keyboard action on the password field is handled by editorActionListener.
        this.passwordInput.editText.setOnEditorActionListener(this.editorActionListener);
        this.passwordInput.setOnTextChangeListener(inputChangeListener);
        inputGroup.addView(this.passwordInput.container);
        ImageView passwordBottomLine = new ImageView(context);
        passwordBottomLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 6.0F)));
        passwordBottomLine.setBackgroundDrawable(DrawableLoader.load("bottom.png"));
        inputGroup.addView(passwordBottomLine);

        LinearLayout loginLayout = new LinearLayout(context);
        LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        loginLayoutParams.topMargin = 0;
        loginLayout.setLayoutParams(loginLayoutParams);
        loginLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.loginButton = new Button(context);
        // The same button serves login, register and bind; the mode methods only change its text
        // and visibility, and mainClickListener picks the action from getLoginType.
        LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 40));
        loginButtonParams.topMargin = DensityUtils.dip2px(context, 10.0F);
        this.loginButton.setLayoutParams(loginButtonParams);
        this.loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 20.0F));
        this.loginButton.setTextColor(Color.WHITE);
        this.loginButton.setText(StringResource.getString("登入"));


        this.loginButton.setPadding(0, 0, 0, 0);

        GradientDrawable drawableButtonLighter = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{LoginViewStyle.COLOR_SWITCH_ORANGE, LoginViewStyle.COLOR_SWITCH_ORANGE});
        GradientDrawable drawableButtonDarker = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{LoginViewStyle.COLOR_LIGHT_ORANGE, LoginViewStyle.COLOR_LIGHT_ORANGE});
        drawableButtonLighter.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
        drawableButtonDarker.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
        // Two flat orange gradients with 3dp corners, combined by DrawableLoader.createSelector
        // into one background for the button's states.
        this.loginButton.setBackgroundDrawable(DrawableLoader.createSelector(drawableButtonLighter, drawableButtonDarker));

        this.loginButton.setOnClickListener(this.mainClickListener);
        loginLayout.addView(this.loginButton);
        this.contentLayout.addView(loginLayout);




        // 同意遊戲用戶條款
        LinearLayout subLayout = new LinearLayout(context);
        LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subLayoutParams.topMargin = DensityUtils.dip2px(context, 5.0F);
        subLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        subLayout.setLayoutParams(subLayoutParams);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.agreeToggle = new ImageView(context);
        // A 25dp square toggle; setAgreed switches its image between point.png and off.png, and
        // its click flips agreed.
        LinearLayout.LayoutParams agreeToggleParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 25.0F), DensityUtils.dip2px(context, 25.0F));
        agreeToggleParams.topMargin = DensityUtils.dip2px(context, 5.0F);
        this.agreeToggle.setLayoutParams(agreeToggleParams);
        this.agreeToggle.setBackgroundDrawable(DrawableLoader.load("point.png"));   //按鈕選中樣式
        this.agreeToggle.setOnClickListener(this.mainClickListener);
        subLayout.addView(this.agreeToggle);
        // Sentence with links; its text starts 6dp right of the toggle and 8dp down so it lines up
        // with the 25dp image.
        agreementText = new CombinedTextView(context);
        LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreementParams.topMargin = DensityUtils.dip2px(context, 8.0F);
        agreementParams.leftMargin = DensityUtils.dip2px(context, 6.0F);
        agreementText.setLayoutParams(agreementParams);
        agreementText.setPadding(0, 0, 0, 0);
        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 12.0F));
        agreementText.setTextColor(-5921371);
        agreementText.appendText(StringResource.getString("我已閱讀並接受所有") + " ");
        // With no privacy URL configured, one combined link dispatches openUserAgreement; with
        // one, two separate links dispatch openUserAgreement and openPrivacyPolicy.
        if (Ut.isStringEmpty(WelvarenLocalConfig.sUserPrivacyUrl)) {
            agreementText.appendClickableText(StringResource.getString("會員規章和隱私協議"),
                    -13330444, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(LoginViewAction.viewId(), LoginViewAction.openUserAgreement(), false, null);
                }
            });
        } else {
            agreementText.appendClickableText(StringResource.getString("用戶協議"),
                    -13330444, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(LoginViewAction.viewId(), LoginViewAction.openUserAgreement(), false, null);
                }
            });
            agreementText.appendText(" " + StringResource.getString("和") + " ");
            agreementText.appendClickableText(StringResource.getString("隱私協議"),
                    -13330444, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(LoginViewAction.viewId(), LoginViewAction.openPrivacyPolicy(), false, null);
                }
            });
        }
        subLayout.addView(agreementText);
        this.contentLayout.addView(subLayout);

        // A WRAP_CONTENT row centred horizontally; its children are added near the end of initView
        // in the order google, apple, vk, facebook, guest text.
        LinearLayout buttonRow = new LinearLayout(context);
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonRowParams.topMargin = DensityUtils.dip2px(context, 8.0F);
        buttonRowParams.gravity = Gravity.CENTER_HORIZONTAL;//top layout gravity中间
        buttonRow.setLayoutParams(buttonRowParams);
        this.contentLayout.addView(buttonRow);

        // facebook
        this.googleButton = new ImageView(context);
        LinearLayout.LayoutParams googleParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 40.0F), DensityUtils.dip2px(context, 40.0F));
        // Landscape gets a 12dp gap and portrait 10dp; the vk, guest and apple entries use the
        // same rule.
        if (isLandscape) {
            googleParams.leftMargin = DensityUtils.dip2px(context, 12.0F);
        } else {
            googleParams.leftMargin = DensityUtils.dip2px(context, 10.0F);
        }
        this.googleButton.setLayoutParams(googleParams);
        GradientDrawable drawableGoogleButtonDarkerReady = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{LoginViewStyle.COLOR_DARK_BLUE, LoginViewStyle.COLOR_DARK_BLUE});
        GradientDrawable drawableGoogleButtonDarkerActive = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{LoginViewStyle.COLOR_NAVY, LoginViewStyle.COLOR_NAVY});
        drawableGoogleButtonDarkerReady.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
        drawableGoogleButtonDarkerActive.setCornerRadius(DensityUtils.dip2px(context, 3.0F));

        googleButton.setBackgroundDrawable(DrawableLoader.load("facebook.png"));
        this.facebookButton = this.googleButton;
        googleButton.setOnClickListener(this.mainClickListener);



        //google
        this.googleButton = new ImageView(context);
        this.googleButton.setBackgroundDrawable(DrawableLoader.load("google_round.png"));
        this.googleButton.setLayoutParams(googleParams);
        GradientDrawable drawableGoogleButtonReady = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-2735818, -2735818});
        GradientDrawable drawableGoogleActive = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-2735818, -2735818});
        drawableGoogleButtonReady.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
        drawableGoogleActive.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
        googleButton.setOnClickListener(this.mainClickListener);


        this.vkButton = new ImageView(context);
        // Its own params object, with the same 40dp square size and orientation-dependent left
        // margin as the facebook entry.
        LinearLayout.LayoutParams vkParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 40.0F), DensityUtils.dip2px(context, 40.0F));
        if (isLandscape) {
            vkParams.leftMargin = DensityUtils.dip2px(context, 12.0F);
        } else {
            vkParams.leftMargin = DensityUtils.dip2px(context, 10.0F);
        }
        this.vkButton.setLayoutParams(vkParams);
        GradientDrawable vkButtonReady = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-2735818, -2735818});
        GradientDrawable vkButtonActive = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-2735818, -2735818});
        vkButtonReady.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
        vkButtonActive.setCornerRadius(DensityUtils.dip2px(context, 3.0F));

        // Its click calls the inherited sendForgotCode.
        vkButton.setBackgroundDrawable(DrawableLoader.load("vk.png"));
        this.vkButton.setOnClickListener(this.mainClickListener);


        //訪客遊玩
        this.guestButton = new ImageView(context);
        // Its own params object; appleButton borrows it first and then gets its own before being
        // added.
        LinearLayout.LayoutParams guestParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 40.0F), DensityUtils.dip2px(context, 40.0F));
        if (isLandscape) {
            guestParams.leftMargin = DensityUtils.dip2px(context, 12.0F);
        } else {
            guestParams.leftMargin = DensityUtils.dip2px(context, 10.0F);
        }
        this.guestButton.setLayoutParams(guestParams);
        GradientDrawable guestButtonReady = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-2735818, -2735818});
        GradientDrawable guestButtonActive = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-2735818, -2735818});
        guestButtonReady.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
        guestButtonActive.setCornerRadius(DensityUtils.dip2px(context, 3.0F));
        guestButton.setBackgroundDrawable(DrawableLoader.load("try.png"));
        guestButton.setOnClickListener(this.mainClickListener);

        this.appleButton = new ImageView(context);
        // Starts with guestParams but is replaced by appleLayoutParams before it joins the row; it
        // starts hidden.
        appleButton.setLayoutParams(guestParams);
        appleButton.setBackgroundDrawable(DrawableLoader.load("apple_logo.png"));
        appleButton.setVisibility(View.GONE);
        appleButton.setOnClickListener(this.mainClickListener);

        // The guest entry that is added to the row; it dispatches the same guestLogin action as
        // guestButton.
        this.guestText = new TextView(context);
        LinearLayout.LayoutParams guestTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 40.0F));
        // A 20dp gap, wider than the 10 or 12dp between the icons, separates the text from the
        // last icon.
        guestTextParams.leftMargin = DensityUtils.dip2px(context, 20.0F);
        this.guestText.setGravity(Gravity.CENTER);
        this.guestText.setLayoutParams(guestTextParams);
        this.guestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 14.0F));
        this.guestText.setTextColor(-13330444);
        this.guestText.setText(StringResource.getString("遊客試玩"));
        this.guestText.setOnClickListener(this.mainClickListener);

        // No left margin, so the first icon sits flush with the start of the centred row.
        LinearLayout.LayoutParams googleLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 40.0F), DensityUtils.dip2px(context, 40.0F));
        googleButton.setLayoutParams(googleLayoutParams);
        buttonRow.addView(googleButton);

        LinearLayout.LayoutParams appleLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 40.0F), DensityUtils.dip2px(context, 40.0F));
        if (isLandscape) {
            appleLayoutParams.leftMargin = DensityUtils.dip2px(context, 12.0F);
        } else {
            appleLayoutParams.leftMargin = DensityUtils.dip2px(context, 10.0F);
        }
        appleButton.setLayoutParams(appleLayoutParams);
        buttonRow.addView(appleButton);
        buttonRow.addView(vkButton);
        // Added last among the icons, so facebook sits just before the guest text.
        buttonRow.addView(facebookButton);
        buttonRow.addView(this.guestText);

        // The overlay fills the root, so a tap anywhere outside the list closes the dropdown;
        // added after contentLayout, it draws on top of the inputs.
        this.popupLayout = new RelativeLayout(context);
        this.popupLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAccountDropdown();
            }
        });



        RelativeLayout popupInnerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams popupInnerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Places the list box below the account field at contentLayout's top margin plus
        // ITEM_HEIGHT less 5dp; the two parts are converted to pixels separately and then added.
        popupInnerLayoutParams.topMargin = DensityUtils.dip2px(context, BaseInputView.ITEM_HEIGHT - 5)
                + ((RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams()).topMargin;
        // Fixed 138dp height; when the saved accounts need more room, the ListView scrolls inside
        // it.
        popupInnerLayoutParams.height = dp2px(138.0F);
        popupInnerLayoutParams.leftMargin = DensityUtils.dip2px(context, 15.0F);
        popupInnerLayoutParams.rightMargin = DensityUtils.dip2px(context, 15.0F);
        popupInnerLayout.setLayoutParams(popupInnerLayoutParams);

        GradientDrawable backgroundDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.WHITE, Color.WHITE});
        backgroundDrawable.setStroke(DensityUtils.dip2px(context, 1.0F), BaseInputView.BORDER_COLOR);
        popupInnerLayout.setBackgroundDrawable(backgroundDrawable);
        // A 1dp inner padding keeps the list inside the 1dp stroke, so rows do not paint over the
        // border.
        int borderSize = dp2px(1.0F);
        popupInnerLayout.setPadding(borderSize, borderSize, borderSize, borderSize);
        this.popupLayout.addView(popupInnerLayout);
        this.root.addView(this.popupLayout);
        this.popupLayout.setVisibility(View.GONE);

        ListView listView = new ListView(context);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // The adapter reads emailUsers directly, so after a reload the list shows the change only
        // once notifyDataSetChanged runs; deleteClickListener does this.
        this.accountAdapter = new AccountAdapter();
        listView.setAdapter(this.accountAdapter);
        listView.setDivider(new ColorDrawable(-2434342));
        listView.setDividerHeight(DensityUtils.dip2px(context, 1.0F));
        // A transparent cache colour hint keeps the list from drawing a solid colour behind rows
        // while scrolling over the white box.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFadingEdgeLength(0);
        listView.setScrollingCacheEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setScrollbarFadingEnabled(false);
        popupInnerLayout.addView(listView);
        this.accountListView = listView;

        this.headerText.setOnClickListener(this.headerClickListener);

        // Every long press registered here goes to popupLongClickListener, which consumes it for
        // all views but acts only for the dropdown button.
        this.headerText.setOnLongClickListener(this.popupLongClickListener);
        this.loginButton.setOnLongClickListener(this.popupLongClickListener);
        this.accountInput.labelView.setOnLongClickListener(this.popupLongClickListener);
        this.accountInput.dropdownButton.setOnLongClickListener(this.popupLongClickListener);
        this.passwordInput.labelView.setOnLongClickListener(this.popupLongClickListener);

    }

    /**
     * Left empty; this class builds nothing for the email view.
     */
    @Override
    protected void initEmailView() {

    }

    /**
     * Puts the shared views into login mode: a 350×300dp root, login tab selected, third-party and
     * guest entries shown, both fields emptied. The third-party buttons go to ThirdLoginManager
     * under fixed keys here, while the register and forgot modes pass an empty map. The closing
     * refreshAccountList works out the dropdown arrow again, so with no saved accounts it ends up
     * GONE even though it is set VISIBLE above.
     */
    @Override
    protected void initAccountView() {
        ViewGroup.LayoutParams loginViewParams = this.root.getLayoutParams();
        loginViewParams.width = DensityUtils.dip2px(context, 350.0F);
        loginViewParams.height = DensityUtils.dip2px(context, 300.0F);
        this.root.setLayoutParams(loginViewParams);
        this.loginTab.setBackgroundDrawable(DrawableLoader.load("base_login_title_check.png"));
        this.signUpTab.setBackgroundDrawable(DrawableLoader.load("base_login_title_uncheck.png"));
        this.loginTab.setTextColor(LoginViewStyle.COLOR_ORANGE_RED);
        this.signUpTab.setTextColor(LoginViewStyle.COLOR_GRAY);

        this.loginButton.setText(StringResource.getString("登入"));
        this.loginButton.setVisibility(View.VISIBLE);

        // 快速登录
        Map<String, View> buttonMap = new HashMap<String, View>();
        // Keys google, facebook, vk and apple map to the views built in initView.
        buttonMap.put("google", this.googleButton);
        buttonMap.put("facebook", this.facebookButton);
        buttonMap.put("vk", this.vkButton);
        buttonMap.put("apple", this.appleButton);
        ThirdLoginManager.getInstance().bindButtons(buttonMap);

        this.guestButton.setVisibility(View.VISIBLE);
        this.guestText.setVisibility(View.VISIBLE);
        this.loginTab.setVisibility(View.VISIBLE);
        this.signUpTab.setVisibility(View.VISIBLE);
        // Clearing the fields fires inputChangeListener for each; with no fill active it returns
        // without changing anything.
        this.accountInput.editText.setText("");
        this.passwordInput.editText.setText("");
        // Login mode starts the password toggle unchecked; register and forgot modes set it
        // checked.
        this.passwordInput.showPasswordToggle.setChecked(false);
        this.agreeToggle.setVisibility(View.VISIBLE);
        this.agreementText.setVisibility(View.VISIBLE);
        this.accountInput.dropdownButton.setVisibility(View.VISIBLE);
        this.accountInput.editText.setHint(StringResource.getString("請輸入4399手遊會員帳號"));
        this.passwordInput.editText.setHint(StringResource.getString("請輸入登入密碼"));
        refreshAccountList();
    }

    /**
     * Register mode: the root shrinks to 350×260dp, the sign-up tab takes the selected look, every
     * third-party and guest entry and the dropdown arrow are hidden, the account hint asks for an
     * email and the button reads the register text. Tab backgrounds are new BitmapDrawables made
     * from the loaded images, unlike initAccountView, which sets the loaded drawables directly.
     */
    @Override
    protected void initRegisterView() {
        ViewGroup.LayoutParams loginViewParams = this.root.getLayoutParams();
        loginViewParams.width = DensityUtils.dip2px(context, 350.0F);
        loginViewParams.height = DensityUtils.dip2px(context, 260.0F);
        this.root.setLayoutParams(loginViewParams);

        this.loginTab.setBackgroundDrawable(new BitmapDrawable(ViewStyler.toBitmap(DrawableLoader.load("base_login_title_uncheck.png"))));
        this.signUpTab.setBackgroundDrawable(new BitmapDrawable(ViewStyler.toBitmap(DrawableLoader.load("base_login_title_check.png"))));
        this.loginTab.setTextColor(LoginViewStyle.COLOR_GRAY);
        this.signUpTab.setTextColor(LoginViewStyle.COLOR_ORANGE_RED);

        this.loginButton.setText(StringResource.getString("確認註冊"));
        this.loginButton.setVisibility(View.VISIBLE);

        this.googleButton.setVisibility(View.GONE);
        this.vkButton.setVisibility(View.GONE);
        this.facebookButton.setVisibility(View.GONE);
        this.appleButton.setVisibility(View.GONE);
        // An empty map goes to bindButtons where login mode passes the four third-party buttons.
        ThirdLoginManager.getInstance().bindButtons(new HashMap<String, View>());
        this.guestButton.setVisibility(View.GONE);
        this.guestText.setVisibility(View.GONE);
        this.loginTab.setVisibility(View.VISIBLE);
        this.signUpTab.setVisibility(View.VISIBLE);
        this.agreeToggle.setVisibility(View.VISIBLE);
        this.agreementText.setVisibility(View.VISIBLE);
        this.accountInput.dropdownButton.setVisibility(View.GONE);
        this.accountInput.editText.setText("");
        this.passwordInput.editText.setText("");
        this.accountInput.editText.setHint(StringResource.getString("請輸入您常用的email信箱"));
        this.passwordInput.editText.setHint(StringResource.getString("請輸入登入密碼"));
        this.passwordInput.showPasswordToggle.setChecked(true);

    }

    /**
     * Same size, tab styling, hints and hidden entries as register mode, with the button showing
     * the bind text; unlike initRegisterView it does not set the visibility of the button or the
     * tabs.
     */
    @Override
    protected void initForgotView() {
        ViewGroup.LayoutParams loginViewParams = this.root.getLayoutParams();
        loginViewParams.width = DensityUtils.dip2px(context, 350.0F);
        loginViewParams.height = DensityUtils.dip2px(context, 260.0F);
        this.root.setLayoutParams(loginViewParams);

        this.loginTab.setBackgroundDrawable(new BitmapDrawable(ViewStyler.toBitmap(DrawableLoader.load("base_login_title_uncheck.png"))));
        this.signUpTab.setBackgroundDrawable(new BitmapDrawable(ViewStyler.toBitmap(DrawableLoader.load("base_login_title_check.png"))));
        this.loginTab.setTextColor(LoginViewStyle.COLOR_GRAY);
        this.signUpTab.setTextColor(LoginViewStyle.COLOR_ORANGE_RED);

        this.loginButton.setText(StringResource.getString("註冊並綁定"));

        this.facebookButton.setVisibility(View.GONE);
        this.googleButton.setVisibility(View.GONE);
        this.vkButton.setVisibility(View.GONE);
        this.guestButton.setVisibility(View.GONE);
        this.guestText.setVisibility(View.GONE);
        this.appleButton.setVisibility(View.GONE);
        ThirdLoginManager.getInstance().bindButtons(new HashMap<String, View>());
        this.agreeToggle.setVisibility(View.VISIBLE);
        this.agreementText.setVisibility(View.VISIBLE);
        this.accountInput.dropdownButton.setVisibility(View.GONE);
        this.accountInput.editText.setText("");
        this.passwordInput.editText.setText("");
        this.accountInput.editText.setHint(StringResource.getString("請輸入您常用的email信箱"));
        this.passwordInput.editText.setHint(StringResource.getString("請輸入登入密碼"));
        this.passwordInput.showPasswordToggle.setChecked(true);

    }


    /**
     * Reacts only to headerText and only while listener is set, forwarding a headerClick action
     * with no parameters.
     */
    protected View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v == headerText) {
                    listener.onClick(LoginViewAction.viewId(), LoginViewAction.headerClick(), false, null);
                }
            }
        }
    };

    /**
     * Toggles the overlay by its current visibility; showAccountDropdown reloads the saved list
     * each time it opens.
     */
    protected View.OnClickListener accountToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAccountDropdownShown()) {
                hideAccountDropdown();
            } else {
                showAccountDropdown();
            }

        }
    };

    /**
     * Returns true for every view, so the long press is consumed and no click follows; only the
     * account dropdown button goes on to showEmailUserList.
     */
    protected View.OnLongClickListener popupLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v == accountInput.dropdownButton) {
                showEmailUserList();
            }
            return true;
        }
    };

    // Resets both fields once the user edits a field that was filled from a saved account
    protected BaseInputView.OnTextChangeListener inputChangeListener = new BaseInputView.OnTextChangeListener() {
        @Override
        public boolean onTextChanged(BaseInputView view, CharSequence text) {
            // Does work only while a saved-account fill is live, that is, while fillAccountFields
            // has cleared a manual flag; typed input otherwise returns false untouched.
            if (!accountInput.isManualInput || !passwordInput.isManualInput) {
                // Skips the password field being set to the mask itself, so writing the mask does
                // not undo the fill.
                if (view == passwordInput && maskedPassword.equals(text.toString())) {
                    return true;
                }
                // Any other edit drops the fill. Example: after picking saved account "bob",
                // typing "x" in the account field makes it "bobx", clears the masked password,
                // hides the clear button and returns false.
                passwordIsPlaceholder = false;
                accountInput.isManualInput = true;
                passwordInput.isManualInput = true;
                // This setText re-enters the listener, but both flags are already true by then, so
                // the nested call returns false without repeating the reset.
                passwordInput.editText.setText("");
                passwordInput.clearButton.setVisibility(View.GONE);
                // Returns true only when the edit was in the password field, and false for the
                // account field.
                if (view == passwordInput) {
                    return true;
                }
            }
            return false;
        }
    };

    protected TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard Done action on the password field takes the login button's path, with
            // its agreement, empty and length checks.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mainClickListener.onClick(loginButton);
                return true;
            }
            return false;
        }
    };

    /**
     * One handler for the toggle, tabs, login button, third-party and guest entries. Checks run in
     * order: no listener stops everything, the toggle flips, an open overlay swallows the click
     * and closes, tabs switch mode, and only then does an unticked agreement block the rest.
     * Moving the agreement check above the tabs would stop users from switching modes until they
     * tick the box.
     */
    protected View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            // 勾选同意条款
            if (v == agreeToggle) {
                // Goes through setAgreed so the flag and the toggle image change together.
                setAgreed(!agreed);
                return;
            }
            // 账号选择列表
            if (v != accountToggleListener && popupLayout != null && popupLayout.getVisibility() == View.VISIBLE) {
                hideAccountDropdown();
                return;
            }

            // switch tab
            if (v == loginTab) {
                showAccountLogin();
                // Runs after showAccountLogin so the dropdown arrow matches the saved accounts as
                // they are now.
                refreshAccountList();
                listener.onClick(LoginViewAction.viewId(), LoginViewAction.switchToLogin(), false, null);
                return;
            } else if (v == signUpTab) {
                showRegister();
                listener.onClick(LoginViewAction.viewId(), LoginViewAction.switchToRegister(), false, null);
                return;
            }

            // need agree
            if (!agreed) {
                // Uses getContext here but the field context in the password checks below; both
                // serve as the toast's context.
                Ut.toastCenterRoundRectMsg(getContext(), StringResource.getString("請先閱讀會員規章和隱私協議，並將其選中"));
                return;
            }
            // 账号登录
            if (v == loginButton) {
                // 密码验证
                if (passwordInput != null && Ut.isStringEmpty(passwordInput.editText.getText().toString())) {
                    Ut.toastCenterRoundRectMsg(context, StringResource.getString("請輸入密碼"));
                    passwordInput.editText.requestFocus();
                    return;
                }
                // Length is checked on the trimmed text, the one that is sent. For example,
                // "  abcd  " is rejected as the 4 characters "abcd". The saved-account mask is
                // within 6–32 characters, so a filled account passes this check without retyping.
                if (passwordInput != null
                        && !isValidPassword(passwordInput.editText.getText().toString().trim())) {
                    Ut.toastCenterRoundRectMsg(context, StringResource.getString("請輸入6-32位密碼"));
                    passwordInput.editText.requestFocus();
                    return;
                }
                // The stored name is untrimmed while the one sent is trimmed: " bob " is kept as "
                // bob " and sent as "bob".
                BaseLoginAdapterImpl.sCurrentUserName = accountInput.editText.getText().toString();
                // When getLoginType returns 1 the trimmed fields go to loginWithPassword; any
                // other value sends them to submitRegister with empty repeat-password and code
                // arguments.
                if (getLoginType() == 1) {
                    loginWithPassword(accountInput.editText.getText().toString().trim(), passwordInput.editText.getText().toString().trim());
                } else {
                    submitRegister(accountInput.editText.getText().toString().trim(), passwordInput.editText.getText().toString().trim(), "", "");
                }

            } else if (v == facebookButton) {
                sendEmailCode();
            } else if (v == googleButton) {
                sendVerifyCode();
            } else if (v == vkButton) {
                sendForgotCode();
            } else if (v == guestButton || v == guestText) {
                // The guest icon and the guest text share this one action, sent with no
                // parameters.
                listener.onClick(LoginViewAction.viewId(), LoginViewAction.guestLogin(), false, null);
            } else if(v==appleButton){
                sendPhoneCode();
            }
        }
    };

    /**
     * The delete button's tag is its row's holder, set in AccountItemHolder, which supplies the
     * account to delete. A confirmation dialog runs the deletion only from the positive button;
     * the negative one just dismisses.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final AccountItemHolder holder = (AccountItemHolder) v.getTag();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(StringResource.getString("確定刪除用戶") + holder.boundAccount.userName + "?");
            builder.setPositiveButton(StringResource.getString("確定"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                        // The account reaches listener inside SsjjHaiWaiParams under the key
                        // "deleteUser"; removing it from storage is left to that listener.
                        params.addObj("deleteUser", holder.boundAccount);
                        listener.onClick(LoginViewAction.viewId(), LoginViewAction.deleteUser(), false, params);
                        //删除输入框账号
                        if (("" + accountInput.editText.getText().toString()).equals(holder.boundAccount.userName)) {
                            accountInput.editText.setText("");
                        }
                    }

                    // Reloads the list, then refreshAccountList reloads again and hides the arrow
                    // and overlay if the list is now empty; the notify below makes the visible
                    // rows bind to the new list.
                    loadEmailUserList();
                    refreshAccountList();

                    // notify data changed
                    ((BaseAdapter) accountListView.getAdapter()).notifyDataSetChanged();
                }
            });
            builder.setNegativeButton(StringResource.getString("取消"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    };

    /**
     * Closes the overlay first, then fills the fields from the row's account; a row with no bound
     * account passes null, which only empties the password field.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AccountItemHolder holder = (AccountItemHolder) v.getTag();
            hideAccountDropdown();
            if (holder != null) {
                fillAccountFields(holder.boundAccount);
            }
        }
    };

    /**
     * Reads the inherited emailUsers list on every call rather than keeping a copy, so a reload
     * appears only after notifyDataSetChanged.
     */
    public class AccountAdapter extends BaseAdapter {

        @Override
        public long getItemId(int position) {
            // The row index doubles as its id; rows are not tracked across changes to the list.
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index boxed, not the account; rows reach their account through the
            // holder tag instead.
            return position;
        }

        @Override
        public int getCount() {
            return emailUsers == null ? 8 : emailUsers.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountItemHolder holder;
            if (convertView == null) {
                // A holder is built only when there is no view to reuse, and it travels on the
                // view's tag.
                holder = new AccountItemHolder(accountListView.getContext());
                convertView = holder.itemLayout;
                convertView.setTag(holder);
            } else {
                holder = (AccountItemHolder) convertView.getTag();
            }
            // Cleared before binding, so a recycled row never keeps the account of the row it
            // showed before; a position past the list's end stays unbound and keeps its old text.
            holder.boundAccount = null;

            if (emailUsers != null && position < emailUsers.size()) {
                EmailUserInfo user = emailUsers.get(position);
                holder.nameText.setText(user.userName);
                holder.boundAccount = user;
            }
            return convertView;
        }
    }

    /**
     * One row of the overlay: a name indented 15dp on the left and a delete button on the right.
     * The row and its delete button both carry this holder as their tag, which is how
     * itemClickListener, deleteClickListener and tagOf reach boundAccount.
     */
    private class AccountItemHolder {
        final FrameLayout itemLayout;
        final TextView nameText;
        final ImageButton deleteButton;
        /**
         * Set by getView for each position bound to a saved account, and null otherwise.
         */
        EmailUserInfo boundAccount = null;

        AccountItemHolder(Context context) {
            this.itemLayout = new FrameLayout(context);
            AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(context, BaseInputView.ITEM_HEIGHT));

            this.itemLayout.setLayoutParams(itemLayoutParams);
            Drawable normalDrawable = new ColorDrawable(Color.TRANSPARENT);
            Drawable pressedDrawable = new ColorDrawable(-1118482);
            // Transparent when idle, with a flat grey shown by the selector's other state.
            this.itemLayout.setBackgroundDrawable(DrawableLoader.createSelector(normalDrawable, pressedDrawable));

            TextView textView = new TextView(context);
            FrameLayout.LayoutParams nameTextParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameTextParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            nameTextParams.leftMargin = DensityUtils.dip2px(context, 15.0F);
            textView.setLayoutParams(nameTextParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 16.0F));
            textView.setTextColor(-14737633);
            // Placeholder text; getView replaces it for every row bound to a saved account.
            textView.setText("UserName");
            this.nameText = textView;
            this.itemLayout.addView(nameText);
            // Row clicks fill the fields; the outer listener fields must already be set when the
            // first row is built, which happens once the list lays out.
            this.itemLayout.setOnClickListener(itemClickListener);
            this.itemLayout.setTag(AccountItemHolder.this);
            int padding = DensityUtils.dip2px(context, 15.0F);
            ImageButton imageButton = new ImageButton(context);
            // The touch area is the 10dp icon plus 15dp of padding on each side, a 40dp square;
            // padding is already in pixels, so the sum is taken after converting each part.
            FrameLayout.LayoutParams deleteButtonParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 10.0F) + 2 * padding, DensityUtils.dip2px(context, 10.0F) + 2 * padding);
            // dip2px(23) less the padding leaves about 8dp of margin, which with the 15dp padding
            // puts the icon's right edge 23dp from the row's right edge.
            deleteButtonParams.rightMargin = DensityUtils.dip2px(context, 23.0F) - padding;
            deleteButtonParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            imageButton.setLayoutParams(deleteButtonParams);
            imageButton.setBackgroundDrawable(null);
            imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // A fresh selector per row over the two shared delete drawables.
            imageButton.setImageDrawable(DrawableLoader.createSelector(deleteDrawable, deletePressedDrawable));
            imageButton.setPadding(padding, padding, padding, padding);
            this.deleteButton = imageButton;
            this.deleteButton.setTag(this);
            this.itemLayout.addView(deleteButton);
            this.deleteButton.setOnClickListener(deleteClickListener);
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * Reloads saved accounts, then shows the dropdown arrow only when there is at least one; with
     * none it also closes an open overlay. The accountInput check lets it run before initView has
     * built the views, though the reload still happens.
     */
    public void refreshAccountList() {
        this.loadEmailUserList();

        if (accountInput == null) {
            return;
        }

        if (emailUsers == null || emailUsers.size() == 0) {
            accountInput.dropdownButton.setVisibility(View.GONE);
            if (isAccountDropdownShown()) {
                hideAccountDropdown();
            }
        } else {
            accountInput.dropdownButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the saved list, shows the overlay, swaps the arrow to its expanded image and hides
     * the soft keyboard of the account field; it returns quietly if initView has not run.
     */
    private void showAccountDropdown() {
        loadEmailUserList();

        if (popupLayout == null || accountInput == null) {
            return;
        }
        popupLayout.setVisibility(View.VISIBLE);
        accountInput.dropdownButton.setImageDrawable(accountInput.expandedDrawable);

        hideSoftInput(accountInput.editText);
    }

    /**
     * Reverses showAccountDropdown's visibility and arrow changes; the keyboard is not reopened.
     */
    public void hideAccountDropdown() {
        if (popupLayout == null || accountInput == null) {
            return;
        }
        popupLayout.setVisibility(View.GONE);
        accountInput.dropdownButton.setImageDrawable(accountInput.collapsedDrawable);
    }

    /**
     * Reads popupLayout without a null check, so it may only be called after initView has built
     * the overlay.
     */
    protected boolean isAccountDropdownShown() {
        return popupLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The single place that updates the agreement flag and the toggle image together; setting
     * agreed directly would leave the image out of step.
     */
    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
        if (agreed) {
            this.agreeToggle.setBackground(DrawableLoader.load("point.png"));
        } else {
            this.agreeToggle.setBackground(DrawableLoader.load("off.png"));
        }
    }

    /**
     * 验证密码合法性
     */
    private boolean isValidPassword(String pwd) {
        // Both bounds are inclusive: lengths 6 and 32 pass, 5 and 33 fail; mainClickListener
        // passes the trimmed text.
        return (pwd.length() >= 6 && pwd.length() <= 32);
    }

    /**
     * Writes the account name, then, if a password is saved, the mask instead of the real
     * password, and only after both writes clears the manual flags. That order lets any reset set
     * off by the name write finish first, so the new fill is not undone. A null account only
     * empties the password and leaves the name.
     */
    protected void fillAccountFields(EmailUserInfo account) {
        if (passwordInput == null) {
            return;
        }
        if (account == null) {
            passwordInput.editText.setText("");
            return;
        }
        accountInput.editText.setText(account.userName);
        if (Ut.isStringValue(account.password)) {
            // Marks the password field as holding the mask; inputChangeListener clears the mark on
            // the first real edit.
            passwordIsPlaceholder = true;
            passwordInput.editText.setText(maskedPassword);
            accountInput.isManualInput = false;
            passwordInput.isManualInput = false;
        } else {
            passwordIsPlaceholder = false;
            // Without a saved password the manual flags are left as they were, so editing does not
            // trigger a reset.
            passwordInput.editText.setText("");
        }
    }

    // Names used by the listeners of plugin.base.login.listeners, over the members above.
    // Those listeners are twins of this class's own: their register link is the guest button, their
    // tabs and back link are the Facebook, Google, VK and Apple buttons, their confirm button is
    // the header, and a long press on the account's clear button is one on its dropdown button.

    /** The listeners' register button: this screen has none (it registers on signUpTab). */
    public View registerButton = null;

    /** The tag of a row as the listeners read it: the account the row shows. */
    public static class AccountTag {
        /**
         * Null for a row that shows no account.
         */
        public final EmailUserInfo info;

        AccountTag(EmailUserInfo info) {
            this.info = info;
        }
    }

    /** The tag of a row or of its delete button; null for a view without one. */
    public AccountTag tagOf(View view) {
        // Only rows and their delete buttons carry a holder tag; a view tagged with some other
        // type fails the cast with ClassCastException. Each call wraps the holder's current
        // account in a new AccountTag.
        AccountItemHolder holder = (AccountItemHolder) view.getTag();
        return holder == null ? null : new AccountTag(holder.boundAccount);
    }

    public void hideDropdown() { hideAccountDropdown(); }
    public void showDropdown() { showAccountDropdown(); }
    public boolean isDropdownShowing() { return isAccountDropdownShown(); }
    public void fillAccount(EmailUserInfo account) { fillAccountFields(account); }
    public int getLoginMode() { return getLoginType(); }
    public void submitLogin(String userName, String password) { loginWithPassword(userName, password); }
    @Override
    public void submitRegister(String email, String password, String repeatPwd, String code) { super.submitRegister(email, password, repeatPwd, code); }
    public boolean isPasswordValid(String pwd) { return isValidPassword(pwd); }
    /**
     * Only reloads the saved-account list; neither field is changed.
     */
    public void resetInputFields() { loadEmailUserList(); }
    /**
     * clearInputs runs the inherited showAccountLogin, and clearForReset below runs showRegister.
     */
    public void clearInputs() { showAccountLogin(); }
    public void clearForReset() { showRegister(); }
    public Context getDialogContext() { return getContext(); }
    public void showPhoneTab() { sendEmailCode(); }
    public void showEmailTab() { sendVerifyCode(); }
    public void showAccountTab() { sendForgotCode(); }
    public void goBack() { sendPhoneCode(); }
    public void clearAccountField() { showEmailUserList(); }

    public View getAgreeToggle() { return agreeToggle; }
    public boolean isAgreed() { return agreed; }
    public View getPopupLayout() { return popupLayout; }
    public View getLoginTab() { return loginTab; }
    public View getSignUpTab() { return signUpTab; }
    public View getLoginButton() { return loginButton; }
    public View getFacebookButton() { return facebookButton; }
    public View getGoogleButton() { return googleButton; }
    public View getVkButton() { return vkButton; }
    public View getGuestButton() { return guestButton; }
    public View getGuestText() { return guestText; }
    public View getAppleButton() { return appleButton; }
    public View getHeaderText() { return headerText; }
    public ListView getAccountListView() { return accountListView; }
    /**
     * The mask inputChangeListener compares against; field text equal to it marks a saved-account
     * fill rather than typing.
     */
    public String getMaskedPassword() { return maskedPassword; }
    /**
     * Writes the same inherited flag that fillAccountFields and inputChangeListener set, so the
     * next fill or edit can overwrite a value set here.
     */
    public void setPasswordIsPlaceholder(boolean placeholder) { passwordIsPlaceholder = placeholder; }
}
