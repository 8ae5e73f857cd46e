/*
 * Draws a store-style rating card in code: app icon and name, a hint line, a row of five tappable
 * stars, and a later button and a submit button side by side. Tapping a star sets rating to its
 * position from 1 to 5, lights that star and every star before it, and enables the submit button,
 * which starts disabled. Button taps go to the MockStoreGuideCallback: onLater for the later
 * button, and onSubmit with the rating as text. Sizes switch between landscape and portrait, and
 * children are positioned by RelativeLayout rules against the fixed ids 10001 to 10005.
 */
package com.welvaren.base.plugin.base.extension.priase.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.extension.priase.rating.MockStoreGuideCallback;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.resource.StringResource;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;
import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.List;

/**
 * 模擬應用商店打分控件
 */
public class ViewMockStorePraise extends RelativeLayout {

    private ImageView appIconView;
    private TextView appNameView;
    private TextView praiseHintView;
    private LinearLayout starLayout;
    private Button submitButton;
    private Button laterButton;
    /**
     * Scratch field reused for each child's params while building; after buildLayout it holds the
     * submit button's params, not this view's.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Read at click time, so a callback set after create still receives the taps; while it is
     * null, both buttons do nothing.
     */
    private MockStoreGuideCallback callback;
    /**
     * Stays 0 until a star is tapped; submit is disabled until then, so a user tap on submit sends
     * a value from 1 to 5.
     */
    private int rating = 0; // 用戶評分

    private ViewMockStorePraise(Context context) {
        super(context);
        buildLayout(context);
    }

    /**
     * The constructor is private, so instances come from here; the callback can be replaced later
     * through setMockStoreGuideCallback.
     */
    public static ViewMockStorePraise create(Context context, MockStoreGuideCallback callback) {
        ViewMockStorePraise storePraiseGuideView = new ViewMockStorePraise(context);
        storePraiseGuideView.setMockStoreGuideCallback(callback);
        return storePraiseGuideView;
    }

    private void buildLayout(Context context) {
        if (Ut.isScreenLandscape(context)) {
            // Landscape width is the longer screen side minus 72dp on each side. Example: a 2400px
            // long side at 3x density gives 2400 - 2 × 216 = 1968px. Portrait uses the full parent
            // width, and the height is 280dp in both cases.
            int longerSide = Math.max(AppInfo.getInstance().getScreenWidth(), AppInfo.getInstance().getScreenHeight());
            layoutParams = new RelativeLayout.LayoutParams(longerSide - DensityUtils.dpToPx(context, 72) * 2,
                    DensityUtils.dpToPx(context, 280));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(context, 280));
        }
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(Color.WHITE);

        // 应用icon
        appIconView = new ImageView(context);
        // Fixed ids let later children anchor to each other: 10001 icon, 10002 name, 10003 star
        // row, 10004 centre divider, 10005 later button.
        appIconView.setId(10001);
        Drawable appIcon = Ut.getAppIcon(context);
        // 可能找不到app图标
        if (appIcon != null) {
            appIconView.setImageDrawable(appIcon);
        }
        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 60),
                DensityUtils.dpToPx(context, 60));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 24);
        layoutParams.topMargin = DensityUtils.dpToPx(context, 36);
        this.addView(appIconView, layoutParams);

        // 应用Name
        appNameView = new TextView(context);
        appNameView.setId(10002);
        appNameView.setText(Ut.getAppName(context));
        appNameView.setTextColor(Color.parseColor("#FF202124"));
        // Text sizes are converted from dp to pixels and set in pixels, so they follow screen
        // density but not the user's font scale.
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 16));
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 10001);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, 10001);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 24);
        this.addView(appNameView, layoutParams);

        // 詢問用戶對應用的滿意程度
        praiseHintView = new TextView(context);
        praiseHintView.setText(StringResource.getString("您的評價，是我們前進的動力！"));
        praiseHintView.setTextColor(Color.parseColor("#FF727679"));
        praiseHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 16));
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 10001);
        layoutParams.addRule(RelativeLayout.BELOW, 10002);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 24);
        layoutParams.topMargin = DensityUtils.dpToPx(context, 12);
        layoutParams.rightMargin = DensityUtils.dpToPx(context, 12);
        this.addView(praiseHintView, layoutParams);

        // 星级显示5个等比布局
        starLayout = new LinearLayout(context);
        starLayout.setId(10003);
        starLayout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, 10001);
        // The star row's side margins match the card's landscape inset of 72dp, or are 16dp in
        // portrait.
        layoutParams.topMargin = DensityUtils.dpToPx(context, 36);
        if (Ut.isScreenLandscape(context)) {
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 72);
            layoutParams.rightMargin = DensityUtils.dpToPx(context, 72);
        } else {
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 16);
            layoutParams.rightMargin = DensityUtils.dpToPx(context, 16);
        }
        this.addView(starLayout, layoutParams);
        addStarViews(context, starLayout);

        /*
         * 螢幕中間的分隔view，以後再說button與提交button分列兩側
         */
        View centerView = new View(context);
        centerView.setId(10004);
        // A 1px-wide centred view with no content; the later button's right edge and the submit
        // button's left edge align to it, which splits the button row into two halves.
        layoutParams = new RelativeLayout.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(centerView, layoutParams);

        // 以後再說button
        laterButton = new Button(context);
        laterButton.setPadding(1, 1, 1, 1);
        laterButton.setId(10005);
        laterButton.setText(StringResource.getString("以後再說"));
        laterButton.setTextColor(Color.parseColor("#FF01875F"));
        laterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Ut.isScreenLandscape(context)
                ? DensityUtils.dpToPx(context, 16) : DensityUtils.dpToPx(context, 14));
        laterButton
                .setBackground(ViewStyler.createBackground("#FFFFFFFF", "#FFDADCE0",
                        DensityUtils.dpToPx(context, 1),
                        Ut.isScreenLandscape(context)
                                ? DensityUtils.dpToPx(context, 32)
                                : DensityUtils.dpToPx(context, 4)));
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Ut.isScreenLandscape(context) ? DensityUtils.dpToPx(context, 40)
                        : DensityUtils.dpToPx(context, 32));
        layoutParams.addRule(RelativeLayout.BELOW, 10003);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10004);
        if (Ut.isScreenLandscape(context)) {
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 28);
            layoutParams.rightMargin = DensityUtils.dpToPx(context, 28);
        } else {
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 16);
            layoutParams.rightMargin = DensityUtils.dpToPx(context, 16);
        }
        // Only the later button gets the 36dp gap below the stars; the submit button takes its top
        // from it through ALIGN_TOP 10005.
        layoutParams.topMargin = DensityUtils.dpToPx(context, 36);
        this.addView(laterButton, layoutParams);

        // later btn點擊
        laterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLater();
                }
            }
        });

        submitButton = new Button(context);
        submitButton.setPadding(1, 1, 1, 1);
        // Starts disabled, with a different text colour and fill from the later button;
        // updateSubmitButton switches it to the later button's colours after the first star tap.
        submitButton.setEnabled(false);
        submitButton.setText(StringResource.getString("提交"));
        submitButton.setTextColor(Color.parseColor("#FF9AA0A6"));
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Ut.isScreenLandscape(context)
                ? DensityUtils.dpToPx(context, 16) : DensityUtils.dpToPx(context, 14));
        submitButton
                .setBackground(ViewStyler.createBackground("#FFF1F3F4",
                        "#FFDADCE0", DensityUtils.dpToPx(context, 1), Ut.isScreenLandscape(context)
                                ? DensityUtils.dpToPx(context, 32)
                                : DensityUtils.dpToPx(context, 4)));
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Ut.isScreenLandscape(context) ? DensityUtils.dpToPx(context, 40)
                        : DensityUtils.dpToPx(context, 32));
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, 10005);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10004);
        if (Ut.isScreenLandscape(context)) {
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 28);
            layoutParams.rightMargin = DensityUtils.dpToPx(context, 28);
        } else {
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 16);
            layoutParams.rightMargin = DensityUtils.dpToPx(context, 16);
        }
        this.addView(submitButton, layoutParams);

        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSubmit(String.valueOf(rating));
                }
            }
        });
    }

    /*
     * 增加星级view（5星级）
     */
    private void addStarViews(Context context, LinearLayout parentLayout) {
        // The shared list lets each star's listener repaint the whole row, and each star's tag
        // stores its 0-based index.
        final List<ImageView> stars = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            final ImageView starImageView = new ImageView(context);
            starImageView.setTag(i);
            stars.add(starImageView);
            starImageView.setImageDrawable(DrawableLoader.load("icon_star_unrate.png"));
            starImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Example: tapping the third star reads tag 2, sets rating to 3, lights stars
                    // 0 to 2 and clears 3 and 4, so tapping a lower star after a higher one lowers
                    // the rating.
                    int ratedIndex = (Integer) view.getTag();
                    rating = ratedIndex + 1;
                    updateSubmitButton();
                    for (int starIndex = 0; starIndex < 5; starIndex++) {
                        // 点击到哪个星级，之前的都高亮显示
                        if (starIndex <= ratedIndex) {
                            stars.get(starIndex).setImageDrawable(DrawableLoader.load("icon_star_rated.png"));
                        } else { // 之后的不显示
                            stars.get(starIndex).setImageDrawable(DrawableLoader.load("icon_star_unrate.png"));
                        }
                    }
                }
            });
            // 添加到布局
            LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(context, 32), DensityUtils.dpToPx(context, 32));
            // Weight 1 on every star shares the row's spare width equally, so the five 32dp slots
            // spread evenly across the row.
            starLayoutParams.weight = 1;
            parentLayout.addView(starImageView, starLayoutParams);
        }
    }

    /**
     * 更新提交button
     */
    private void updateSubmitButton() {// 当提交按钮存在时才更新按钮
        // Runs on every star tap and rebuilds the same enabled style each time; the button is
        // never disabled again, since the rating cannot return to 0.
        if (submitButton != null) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.parseColor("#FF01875F"));
            submitButton
                    .setBackground(ViewStyler.createBackground("#FFFFFFFF",
                            "#FFDADCE0", DensityUtils.dpToPx(getContext(), 1), Ut.isScreenLandscape(getContext())
                                    ? DensityUtils.dpToPx(getContext(), 32)
                                    : DensityUtils.dpToPx(getContext(), 4)));
        }
    }

    public void setMockStoreGuideCallback(MockStoreGuideCallback callback) {
        this.callback = callback;
    }
}
