/*
 * Builds a "welcome back" login card. setupViews creates every child view once and keeps it in a
 * field, and the three step callbacks then detach those same views and re-add them to innerLayout
 * in different arrangements. onStepStart and onStepFinish both reload the bind-list data and show
 * the same layout: a compact header row with a small icon, the greeting and the switch-account
 * container, then the list, the hint and the continue button. They differ only in whether the
 * switch container is shown. onStepRestart instead stacks a large icon, a centred greeting, the
 * switch-account image and the continue button, with no list. The bind list reads three static
 * parallel string lists that loadAccounts fills, one row per entry.
 */
package com.welvaren.plugin.base.login.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.LoginTheme;
import com.welvaren.base.plugin.base.login.ui.style.UiColors;
import com.welvaren.base.plugin.base.login.view.login.base.BaseLoginView;
import com.welvaren.base.plugin.base.thirdparty.ThirdPartyManager;
import com.welvaren.base.plugin.base.thirdparty.config.ThirdPartySwitch;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;

import java.util.ArrayList;

/**
 * 欢迎回来视图：显示当前用户、切换帐号入口和第三方帐号绑定列表
 */
public class AccountSwitchView extends BaseLoginView {
    private View dividerTop;
    private View dividerBottom;
    private TextView welcomeText;
    private TextView bindHintText;
    private ImageView userIcon;
    /**
     * One instance is shared by the switch-account image, text and icon and by the continue
     * button.
     */
    private View.OnClickListener accountClickListener;
    /**
     * One instance is shared by every list row and by each row's arrow button, all set up in
     * AccountItemHolder.
     */
    private View.OnClickListener itemClickListener;
    private ListView accountList;
    /**
     * Reassigned to the newest row each time an AccountItemHolder is built. The holder adds its
     * children through this field, so it must be set before those addView calls.
     */
    private RelativeLayout itemLayout;
    private LinearLayout switchContainer;
    ImageView switchIcon;
    ImageView switchAccountButton;
    /**
     * Horizontal row used only by onStepStart and onStepFinish. Both check it for null before
     * using it.
     */
    private LinearLayout headerRow;
    private LinearLayout innerLayout;
    Button continueButton;
    TextView switchText;

    /**
     * Parallel lists: index i of iconNames, labels and arrowIcons describes row i of the bind
     * list. They are static, so all instances share them, and each loadAccounts call replaces all
     * three with new lists. They stay null until the first call.
     */
    static ArrayList<String> iconNames = null;
    private static ArrayList<String> labels = null;
    private static ArrayList<String> arrowIcons = null;

    public AccountSwitchView(Context context) {
        super(context);
        // Both listeners receive this view. The same two instances are reused for every view and
        // row they are attached to.
        this.accountClickListener = new AccountClickListener(this);
        this.itemClickListener = new ItemClickListener(this);
    }

    /**
     * Creates each child view and stores it in a field, but arranges almost nothing: only
     * innerLayout is attached here, and the step callbacks choose which views go into it and with
     * which layout params. Sizes are dp values converted to pixels through DensityUtils, and text
     * sizes are passed with COMPLEX_UNIT_PX so the already-converted value is not scaled a second
     * time.
     */
    @Override
    public void setupViews(Context context) {
        this.innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        android.widget.LinearLayout.LayoutParams contentLayoutParams = new android.widget.LinearLayout.LayoutParams(DensityUtils.dpToPx(this.context, 350.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.innerLayout.setLayoutParams(contentLayoutParams);
        // innerLayout is fixed at 350dp wide inside the inherited contentLayout, which gets the
        // white rounded background.
        this.contentLayout.addView(this.innerLayout);
        ViewStyler.setRoundBackground(this.contentLayout,
                "#FFFFFFFF", DensityUtils.dpToPx(context, 4.0F));

        // 80dp icon with centred gravity. onStepRestart reapplies these same params, while the
        // start and finish steps shrink the icon to 40dp.
        ImageView userIconImage = new ImageView(context);
        android.widget.LinearLayout.LayoutParams userIconParams = new android.widget.LinearLayout.LayoutParams(
                DensityUtils.dpToPx(this.context, 80.0F), DensityUtils.dpToPx(this.context, 80.0F));
        userIconParams.gravity = Gravity.CENTER_HORIZONTAL;
        userIconParams.topMargin = DensityUtils.dpToPx(this.context, 15.0F);
        userIconImage.setLayoutParams(userIconParams);
        userIconImage.setImageDrawable(DrawableLoader.loadDrawable("base_login_user.png"));
        this.userIcon = userIconImage;

        TextView welcomeTextView = new TextView(context);
        android.widget.LinearLayout.LayoutParams greetingParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        greetingParams.gravity = Gravity.CENTER_HORIZONTAL;
        greetingParams.topMargin = DensityUtils.dpToPx(this.context, 15.0F);
        welcomeTextView.setLayoutParams(greetingParams);
        // Placeholder text only; every step callback overwrites it with the translated greeting
        // and the current user name.
        welcomeTextView.setText("UserName");
        welcomeTextView.setTextColor(-9145228);
        welcomeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(this.context, 16.0F));
        this.welcomeText = welcomeTextView;

        //切换帐号按钮
        ImageView switchAccountImage = new ImageView(context);
        // The image goes into switchAccountButton; the field continueButton later receives the
        // Button.
        android.widget.LinearLayout.LayoutParams switchAccountParams = new android.widget.LinearLayout.LayoutParams(
                DensityUtils.dpToPx(this.context, 160.0F), DensityUtils.dpToPx(this.context, 40.0F));
        switchAccountParams.gravity = Gravity.CENTER_HORIZONTAL;
        switchAccountParams.topMargin = DensityUtils.dpToPx(this.context, 15.0F);
        switchAccountImage.setLayoutParams(switchAccountParams);
        switchAccountImage.setImageDrawable(DrawableLoader.loadSelector(
                "base_login_switch_account.png",
                "base_login_switch_account_pressed.png"));
        switchAccountImage.setOnClickListener(this.accountClickListener);
        // Only onStepRestart places this image in the layout; the start and finish steps use
        // switchContainer instead.
        this.switchAccountButton = switchAccountImage;

        //分割线
        View dTop = new View(context);
        // Every step callback replaces these params before adding the divider: a 15dp top margin
        // for start and finish, 5dp for restart.
        android.widget.LinearLayout.LayoutParams lineTopParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this.context, 1.0F));
        lineTopParams.topMargin = DensityUtils.dpToPx(this.context, 5.0F);
        dTop.setLayoutParams(lineTopParams);
        dTop.setBackgroundColor(UiColors.dividerColor);
        this.dividerTop = dTop;

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        android.widget.LinearLayout.LayoutParams headerParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.topMargin = DensityUtils.dpToPx(this.context, 20.0F);
        header.setLayoutParams(headerParams);
        headerRow = header;

        //切换帐号按钮
        LinearLayout switchContainer = new LinearLayout(context);
        android.widget.LinearLayout.LayoutParams switchContainerParams;
        // Landscape puts the text and icon side by side and fills the parent; portrait stacks them
        // with 10dp of right padding. The start and finish steps later swap these params for a
        // fixed 90x40dp box, but the orientation and padding chosen here remain.
        if (landscape) {
            switchContainerParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            switchContainer.setOrientation(LinearLayout.HORIZONTAL);
            switchContainerParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            switchContainerParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switchContainer.setOrientation(LinearLayout.VERTICAL);
            switchContainerParams.gravity = Gravity.CENTER;
            switchContainer.setPadding(0, 0, DensityUtils.dpToPx(this.context, 10.0F), 0);
        }
        switchContainer.setLayoutParams(switchContainerParams);
        this.switchContainer = switchContainer;

        TextView switchAccountText = new TextView(context);
        android.widget.LinearLayout.LayoutParams switchAccountTextParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Text is 16dp beside the icon in landscape and 15dp above it in portrait.
        if (landscape) {
            switchAccountTextParams.gravity = Gravity.CENTER_VERTICAL;
            switchAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(this.context, 16.0F));
        } else {
            switchAccountTextParams.gravity = Gravity.CENTER;
            switchAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(this.context, 15.0F));
        }

        switchAccountText.setLayoutParams(switchAccountTextParams);
        // Passes through LanguageManager.translate like the other user-facing strings here; the
        // list labels and the "UserName" placeholder are the exceptions.
        switchAccountText.setText(LanguageManager.translate("切換帳號"));
        switchAccountText.setTextColor(-9145228);
        switchAccountText.setOnClickListener(this.accountClickListener);
        this.switchText = switchAccountText;

        //切换帐号ICON
        ImageView switchAccountIcon = new ImageView(context);
        android.widget.LinearLayout.LayoutParams switchIconParams;
        // 20dp icon with a 5dp gap after the text in landscape; 15dp icon with no margin in
        // portrait.
        if (landscape) {
            switchIconParams = new android.widget.LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 20.0F), DensityUtils.dpToPx(this.context, 20.0F));
            switchIconParams.gravity = Gravity.CENTER_VERTICAL;
            switchIconParams.leftMargin = DensityUtils.dpToPx(this.context, 5.0F);
        } else {
            switchIconParams = new android.widget.LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 15.0F), DensityUtils.dpToPx(this.context, 15.0F));
            switchIconParams.gravity = Gravity.CENTER;
        }
        switchAccountIcon.setLayoutParams(switchIconParams);
        switchAccountIcon.setImageDrawable(DrawableLoader.loadDrawable("icon_switch.png"));
        switchAccountIcon.setOnClickListener(this.accountClickListener);
        this.switchIcon = switchAccountIcon;

        // Text is added first and then the icon, so it reads left to right in landscape and top to
        // bottom in portrait.
        switchContainer.addView(switchAccountText);
        switchContainer.addView(switchAccountIcon);

        //绑定方式列表
        ListView accountListView = new ListView(context);
        // With 40dp rows and 1dp dividers, the 120dp height shows just under three full rows (40 +
        // 1 + 40 + 1 + 40 = 122dp). Any further rows scroll.
        android.widget.LinearLayout.LayoutParams accountListParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this.context, 120.0F));
        accountListView.setLayoutParams(accountListParams);
        // The adapter reads the static lists, which are null until loadAccounts runs; getCount has
        // a separate count for that case.
        accountListView.setAdapter(new AccountSwitchView.AccountListAdapter());
        accountListView.setDivider(new ColorDrawable(-2434342));
        accountListView.setDividerHeight(DensityUtils.dpToPx(this.context, 1.0F));
        // Transparent, so scrolling does not paint a solid hint colour over the white card.
        accountListView.setCacheColorHint(Color.TRANSPARENT);
        // No fading edge, and the scrollbar does not fade out, so the list visibly stays
        // scrollable within its short fixed height.
        accountListView.setFadingEdgeLength(0);
        accountListView.setScrollbarFadingEnabled(false);
        accountListView.setVerticalScrollBarEnabled(true);
        this.accountList = accountListView;

        //分割线
        View dBottom = new View(context);
        android.widget.LinearLayout.LayoutParams lineBottomParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this.context, 1.0F));
        // A zero top margin keeps the bottom divider flush against the list.
        lineBottomParams.topMargin = DensityUtils.dpToPx(this.context, 0.0F);
        dBottom.setLayoutParams(lineBottomParams);
        dBottom.setBackgroundColor(UiColors.dividerColor);
        this.dividerBottom = dBottom;

        TextView bindHintTextView = new TextView(context);
        android.widget.LinearLayout.LayoutParams hintParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.gravity = Gravity.CENTER_HORIZONTAL;
        hintParams.topMargin = DensityUtils.dpToPx(this.context, 5.0F);
        bindHintTextView.setLayoutParams(hintParams);
        // In the start and finish layouts the hint sits 5dp below the bottom divider;
        // onStepRestart leaves it out.
        bindHintTextView.setText(LanguageManager.translate("綁定帳號可以保護您的遊戲數據不會丟失"));
        bindHintTextView.setTextColor(-9145228);
        bindHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(this.context, 16.0F));
        this.bindHintText = bindHintTextView;

        // Matches innerLayout's width minus 20dp on each side, so inside the 350dp inner layout it
        // is 310dp wide.
        Button continueGameButton = new Button(context);
        android.widget.LinearLayout.LayoutParams continueParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this.context, 40.0F));
        continueParams.topMargin = DensityUtils.dpToPx(this.context, 15.0F);
        continueParams.leftMargin = DensityUtils.dpToPx(this.context, 20.0F);
        continueParams.rightMargin = DensityUtils.dpToPx(this.context, 20.0F);
        continueParams.bottomMargin = DensityUtils.dpToPx(this.context, 15.0F);
        continueGameButton.setLayoutParams(continueParams);
        continueGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(this.context, 20.0F));
        continueGameButton.setTextColor(Color.WHITE);
        continueGameButton.setText(LanguageManager.translate("繼續遊戲"));
        continueGameButton.setPadding(0, 0, 0, 0);
        // Each gradient uses the same colour at both ends, so each state is a flat fill. The
        // accent fill and the warning fill are the two states passed to
        // DrawableLoader.loadStateDrawable.
        GradientDrawable normalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{LoginTheme.colorAccent, LoginTheme.colorAccent});
        GradientDrawable pressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{LoginTheme.colorWarning, LoginTheme.colorWarning});
        normalBg.setCornerRadius(DensityUtils.dpToPx(this.context, 3.0F));
        pressedBg.setCornerRadius(DensityUtils.dpToPx(this.context, 3.0F));
        continueGameButton.setBackgroundDrawable(DrawableLoader.loadStateDrawable(normalBg, pressedBg));
        continueGameButton.setOnClickListener(this.accountClickListener);
        this.continueButton = continueGameButton;
    }

    /**
     * Refreshes the bind-list data, then rebuilds the compact arrangement. The header row holds a
     * 40dp icon, a 190x40dp two-line greeting and a 90x40dp switch container. Below it come the
     * divider, the list, the bottom divider, the hint and the continue button, and the switch
     * container is left visible.
     */
    @Override
    protected void onStepStart() {
        // Replaces the static lists before the list view is attached again.
        loadAccounts();

        if (headerRow != null) {
            // A view can have only one parent, so both containers are cleared first. userIcon and
            // welcomeText may still sit in innerLayout from the onStepRestart layout.
            headerRow.removeAllViews();
            if (innerLayout != null) {
                innerLayout.removeAllViews();
            }

            // The icon is resized to 40dp with a 20dp left margin; onStepRestart restores its 80dp
            // centred params.
            android.widget.LinearLayout.LayoutParams userIconParams = new android.widget.LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 40.0F), DensityUtils.dpToPx(this.context, 40.0F));
            userIconParams.leftMargin = DensityUtils.dpToPx(this.context, 20.0F);
            this.userIcon.setLayoutParams(userIconParams);
            this.headerRow.addView(this.userIcon);
            android.widget.LinearLayout.LayoutParams welcomeParams = new android.widget.LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 190.0F), DensityUtils.dpToPx(this.context, 40.0F));
            welcomeParams.leftMargin = DensityUtils.dpToPx(this.context, 10.0F);
            this.welcomeText.setLayoutParams(welcomeParams);
            // The greeting is the translated phrase, a comma and a newline, then the user name
            // from the login adapter's user info, so the name sits on the second line.
            this.welcomeText.setText(LanguageManager.translate("歡迎回來") + "，\n" + BaseLoginAdapterImpl.getInstance()
                    .getUserInfo().userName);
            this.headerRow.addView(this.welcomeText);
            // Left-aligned here; onStepRestart sets it back to centred.
            this.welcomeText.setGravity(Gravity.LEFT);
            android.widget.LinearLayout.LayoutParams switchParams = new android.widget.LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 90.0F), DensityUtils.dpToPx(this.context, 40.0F));
            switchParams.rightMargin = DensityUtils.dpToPx(this.context, 20.0F);
            // Replaces the orientation-specific params from setupViews with a fixed 90x40dp box
            // and a 20dp right margin.
            this.switchContainer.setLayoutParams(switchParams);
            this.headerRow.addView(this.switchContainer);
        }

        if (innerLayout != null) {
            android.widget.LinearLayout.LayoutParams dividerParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this.context, 1.0F));
            dividerParams.topMargin = DensityUtils.dpToPx(this.context, 15.0F);
            this.dividerTop.setLayoutParams(dividerParams);
            // Clears again, so this block also starts from empty when headerRow was null and the
            // earlier clear was skipped. headerRow is added as one child, carrying the icon,
            // greeting and switch container with it.
            innerLayout.removeAllViews();
            innerLayout.addView(this.headerRow);
            innerLayout.addView(this.dividerTop);
            innerLayout.addView(this.accountList);
            innerLayout.addView(this.dividerBottom);
            innerLayout.addView(this.bindHintText);

            innerLayout.addView(this.continueButton);
        }

        // The only difference from onStepFinish: here the switch-account entry stays visible.
        this.switchContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Performs the same rebuild as onStepStart, including reloading the lists, but ends by hiding
     * the switch container.
     */
    @Override
    protected void onStepFinish() {
        loadAccounts();
        if (headerRow != null) {
            headerRow.removeAllViews();
            if (innerLayout != null) {
                innerLayout.removeAllViews();
            }

            android.widget.LinearLayout.LayoutParams userIconParams = new android.widget.LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 40.0F), DensityUtils.dpToPx(this.context, 40.0F));
            userIconParams.leftMargin = DensityUtils.dpToPx(this.context, 20.0F);
            this.userIcon.setLayoutParams(userIconParams);
            this.headerRow.addView(this.userIcon);
            android.widget.LinearLayout.LayoutParams welcomeParams = new android.widget.LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 190.0F), DensityUtils.dpToPx(this.context, 40.0F));
            welcomeParams.leftMargin = DensityUtils.dpToPx(this.context, 10.0F);
            this.welcomeText.setLayoutParams(welcomeParams);
            this.welcomeText.setText(LanguageManager.translate("歡迎回來") + "，\n" + BaseLoginAdapterImpl.getInstance()
                    .getUserInfo().userName);
            this.headerRow.addView(this.welcomeText);
            this.welcomeText.setGravity(Gravity.LEFT);
            android.widget.LinearLayout.LayoutParams switchParams = new android.widget.LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 90.0F), DensityUtils.dpToPx(this.context, 40.0F));
            switchParams.rightMargin = DensityUtils.dpToPx(this.context, 20.0F);
            this.switchContainer.setLayoutParams(switchParams);
            this.headerRow.addView(this.switchContainer);
        }

        if (innerLayout != null) {
            android.widget.LinearLayout.LayoutParams dividerParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this.context, 1.0F));
            dividerParams.topMargin = DensityUtils.dpToPx(this.context, 15.0F);
            this.dividerTop.setLayoutParams(dividerParams);
            innerLayout.removeAllViews();
            innerLayout.addView(this.headerRow);
            innerLayout.addView(this.dividerTop);
            innerLayout.addView(this.accountList);
            innerLayout.addView(this.dividerBottom);
            innerLayout.addView(this.bindHintText);
            innerLayout.addView(this.continueButton);
        }

        // GONE rather than INVISIBLE, so the 90dp box takes no room in the header row.
        this.switchContainer.setVisibility(View.GONE);
    }

    /**
     * Switches to the tall arrangement without the list: an 80dp centred icon, the centred
     * greeting, the switch-account image, a divider with a 5dp top margin and the continue button.
     * The bind lists are not reloaded, and switchContainer is left out of the layout rather than
     * hidden.
     */
    @Override
    protected void onStepRestart() {
        // Detaches userIcon and welcomeText from the header row so they can be added to
        // innerLayout below.
        if (this.headerRow != null) {
            this.headerRow.removeAllViews();
        }

        if (this.innerLayout != null) {
            android.widget.LinearLayout.LayoutParams dividerParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(this.context, 1.0F));
            // 5dp top margin here, against 15dp in the compact arrangement.
            dividerParams.topMargin = DensityUtils.dpToPx(this.context, 5.0F);
            this.dividerTop.setLayoutParams(dividerParams);
            android.widget.LinearLayout.LayoutParams userIconParams = new android.widget.LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context, 80.0F), DensityUtils.dpToPx(this.context, 80.0F));
            userIconParams.gravity = Gravity.CENTER_HORIZONTAL;
            userIconParams.topMargin = DensityUtils.dpToPx(this.context, 15.0F);
            this.userIcon.setLayoutParams(userIconParams);
            android.widget.LinearLayout.LayoutParams welcomeParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            welcomeParams.gravity = Gravity.CENTER_HORIZONTAL;
            welcomeParams.topMargin = DensityUtils.dpToPx(this.context, 15.0F);
            this.welcomeText.setLayoutParams(welcomeParams);
            this.welcomeText.setGravity(Gravity.CENTER);
            // Unlike the header greeting in the other two steps, there is no comma before the
            // newline.
            this.welcomeText.setText(
                    LanguageManager.translate("歡迎回來") + "\n" + BaseLoginAdapterImpl.getInstance()
                            .getUserInfo().userName);
            // Also removes headerRow itself, the list, the bottom divider and the hint left from
            // an earlier step.
            this.innerLayout.removeAllViews();
            this.innerLayout.addView(this.userIcon);
            this.innerLayout.addView(this.welcomeText);
            // This image takes the place of switchContainer in this arrangement.
            this.innerLayout.addView(this.switchAccountButton);
            this.innerLayout.addView(this.dividerTop);
            // With no list, bottom divider or hint, the continue button follows the divider
            // directly.
            this.innerLayout.addView(this.continueButton);
        }

    }

    /**
     * Rebuilds the three parallel lists from scratch. Row 0 is always the 4399 binding with its
     * own arrow icon. It is followed by entries for the non-null, enabled switches, in the order
     * getSwitches returns them. Example: with google and vk enabled and facebook disabled, the
     * lists describe three rows: 4399, Google, VK.
     */
    private void loadAccounts() {
        iconNames = new ArrayList<String>();
        arrowIcons = new ArrayList<String>();
        labels = new ArrayList<String>();
        iconNames.add("4399_binding.png");
        labels.add("Bind 4399");
        arrowIcons.add("icon_go_bing.png");
        for (ThirdPartySwitch platformSwitch : ThirdPartyManager.getInstance().getSwitches()) {
            if (platformSwitch != null && platformSwitch.isEnabled()) {
                // Constant-first equals makes the match case-sensitive, and a null platform name
                // matches none of the four names.
                if ("google".equals(platformSwitch.getPlatformName())) {
                    iconNames.add("google_binding.png");
                    labels.add("Bind Google");
                } else if ("facebook".equals(platformSwitch.getPlatformName())) {
                    iconNames.add("facebook_binding.png");
                    labels.add("Bind FB");
                } else if ("apple".equals(platformSwitch.getPlatformName())) {
                    iconNames.add("apple_binding.png");
                    labels.add("Bind Apple");
                } else if ("vk".equals(platformSwitch.getPlatformName())) {
                    iconNames.add("vk_binding.png");
                    labels.add("Bind VK");
                }
                // Added for every enabled switch, whatever its platform name.
                arrowIcons.add("icon_go_web_bind.png");
            }
        }
    }

    /**
     * Builds one 40dp list row and keeps references to its name text, platform icon and arrow
     * button, so getView can refill a recycled row without searching its children. The arrow
     * button's tag points back to this holder. The icon's tag also starts as the holder, but
     * getView replaces it with the icon file name.
     */
    class AccountItemHolder {
        final RelativeLayout rowLayout;
        final TextView nameView;
        final ImageView iconView;
        final ImageButton arrowButton;
        /**
         * Reused for each child in turn, so after construction it holds the arrow button's params.
         */
        RelativeLayout.LayoutParams rowParams;

        AccountItemHolder(Context context) {
            this.rowLayout = new RelativeLayout(context);
            // Uses AbsListView.LayoutParams because the row is a direct child of the ListView.
            this.rowLayout.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(
                    AccountSwitchView.this.context, 40.0F)));
            // Two ColorDrawables become the two states of loadStateDrawable: transparent first,
            // then a fixed colour.
            this.rowLayout.setBackgroundDrawable(DrawableLoader.loadStateDrawable(new ColorDrawable(Color.TRANSPARENT),
                    new ColorDrawable(-1118482)));
            this.rowLayout.setOnClickListener(AccountSwitchView.this.itemClickListener);
            // Must come before the addView calls below, which go through the itemLayout field
            // rather than rowLayout.
            itemLayout = rowLayout;
            TextView nameTextView = new TextView(context);
            // RIGHT_OF is resolved among siblings in the same RelativeLayout, so every row can
            // reuse this fixed id.
            nameTextView.setId(111111);
            // 85dp wide with wrap-content height, so a label longer than the width wraps onto more
            // lines.
            this.rowParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(AccountSwitchView.this.context, 85.0f), ViewGroup.LayoutParams.WRAP_CONTENT);

            this.rowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.rowParams.leftMargin = DensityUtils.dpToPx(AccountSwitchView.this.context, 15.0F);
            nameTextView.setLayoutParams(this.rowParams);
            nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(AccountSwitchView.this.context, 16.0F));
            nameTextView.setTextColor(-14737633);

            nameTextView.setGravity(Gravity.CENTER_VERTICAL);
            nameTextView.setText("UserName");
            this.nameView = nameTextView;
            AccountSwitchView.this.itemLayout.addView(this.nameView, this.rowParams);

            ImageView accountIcon = new ImageView(context);
            // A new params object: if the old one were edited, the name view that still holds it
            // would move as well.
            this.rowParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(AccountSwitchView.this.context, 160.0f), ViewGroup.LayoutParams.MATCH_PARENT);

            this.rowParams.leftMargin = DensityUtils.dpToPx(AccountSwitchView.this.context, 8.0f);

            // With 15 + 85 + 8 + 160, the icon's right edge lands at 268dp.
            this.rowParams.addRule(RelativeLayout.RIGHT_OF, this.nameView.getId());

            accountIcon.setLayoutParams(this.rowParams);
            this.iconView = accountIcon;
            this.iconView.setTag(this);
            AccountSwitchView.this.itemLayout.addView(this.iconView, this.rowParams);

            ImageButton goArrow = new ImageButton(context);
            this.rowParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(AccountSwitchView.this.context, 45.0f), DensityUtils.dpToPx(
                    AccountSwitchView.this.context, 40.0f));

            this.rowParams.rightMargin = DensityUtils.dpToPx(AccountSwitchView.this.context, 10.0f);

            // 45dp of width plus a 10dp margin takes 55dp at the right edge.
            this.rowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            goArrow.setLayoutParams(this.rowParams);
            // A null background drops the default button frame, so only the arrow image shows,
            // stretched by FIT_XY to 45x40dp.
            goArrow.setBackgroundDrawable(null);
            goArrow.setScaleType(ImageView.ScaleType.FIT_XY);
            // Both the whole row and the arrow carry itemClickListener.
            goArrow.setOnClickListener(AccountSwitchView.this.itemClickListener);
            this.arrowButton = goArrow;
            this.arrowButton.setTag(this);
            // Added without explicit params, so the params set on goArrow above apply.
            AccountSwitchView.this.itemLayout.addView(this.arrowButton);
        }
    }

    /**
     * Feeds the bind list from the static parallel lists. Items and ids are simply the position.
     */
    private class AccountListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before loadAccounts has run, the lists are null and the count is the switch count
            // plus one for the 4399 row; after that the list size is used. Example: two switches
            // and no lists gives 3.
            int size = ThirdPartyManager.getInstance().getSwitchCount() + 1;
            if (AccountSwitchView.iconNames != null) {
                size = AccountSwitchView.iconNames.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountSwitchView.AccountItemHolder holder;
            View v;
            // A new row builds its holder and stores it in the row's tag; a recycled row reads its
            // holder back from that tag.
            if (convertView == null) {
                holder = new AccountSwitchView.AccountItemHolder(accountList.getContext());
                v = holder.rowLayout;
                v.setTag(holder);
            } else {
                holder = (AccountSwitchView.AccountItemHolder) convertView.getTag();
                v = convertView;
            }
            // Bounds are checked against iconNames only. A position outside it keeps the text and
            // images the row already had, such as the "UserName" placeholder on a new row.
            if (AccountSwitchView.iconNames != null && position < AccountSwitchView.iconNames.size()) {
                String icon = AccountSwitchView.iconNames.get(position);
                String arrow = AccountSwitchView.arrowIcons.get(position);
                holder.nameView.setText(AccountSwitchView.labels.get(position));

                // Replaces the holder reference set in AccountItemHolder with the icon file name.
                holder.iconView.setTag(icon);
                holder.iconView.setImageDrawable(DrawableLoader.loadDrawable(icon));
                holder.arrowButton.setImageDrawable(DrawableLoader.loadDrawable(arrow));
            }

            return v;
        }
    }
}
