/*
 * Builds the content of a logout confirmation dialog: a centred white card with rounded corners
 * and a thin accent strip along its top edge. From top to bottom the card holds a 40dp image
 * button, an image box and a text confirm button. createContentView sizes the card and its
 * children by screen orientation and fills the inherited secondaryButton, closeButton and
 * primaryButton fields. It returns a transparent full-size frame that wraps the card.
 */
package com.welvaren.plugin.base.login.logout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.login.ui.TopLineView;
import com.welvaren.base.plugin.base.login.ui.LoginTheme;
import com.welvaren.base.plugin.base.login.view.exit.base.ExitDialogView;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.utils.Ut;

public class LogoutView extends ExitDialogView {
    /**
     * Set on every createContentView call; static, so all instances share it.
     */
    private static boolean landscape = false;
    private static GradientDrawable normalBg;
    private static GradientDrawable pressedBg;

    public LogoutView(Context context) {
        super(context);
    }

    /**
     * In landscape the card takes the theme's landscape width and height; in portrait it is 320dp
     * wide with the theme's portrait height. The image box shows the image loaded from imgUrl, or
     * a bundled default when none loads.
     */
    @Override
    public ViewGroup createContentView(Context context, String imgUrl) {
        landscape = Ut.isScreenLandscape(context);
        FrameLayout wrapperLayout = new FrameLayout(context);
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wrapperLayout.setBackgroundColor(Color.TRANSPARENT);
        wrapperLayout.setLayoutParams(wrapperParams);

        FrameLayout contentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        if (landscape) {
            contentParams.width = DensityUtils.dpToPx(context, LoginTheme.loginWidthLandscape);
            contentParams.height = DensityUtils.dpToPx(context, LoginTheme.loginHeightLandscape);
        } else {
            contentParams.width = DensityUtils.dpToPx(context, 320.0F);
            contentParams.height = DensityUtils.dpToPx(context, LoginTheme.loginHeightPortrait);
        }
        contentLayout.setLayoutParams(contentParams);

        int cornerRadius = DensityUtils.dpToPx(context, 5.0F);
        // The same colour at both ends gives a flat white fill.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        background.setCornerRadius(cornerRadius);
        TopLineView topLineView = new TopLineView(context);
        topLineView.setRadius(cornerRadius);
        topLineView.setColor(LoginTheme.colorAccent);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The strip height is a third of the corner radius in pixels, rounded down by integer
        // division: a 15px radius gives a 5px strip.
        params.height = cornerRadius / 3;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        topLineView.setLayoutParams(params);
        contentLayout.setBackgroundDrawable(background);
        contentLayout.addView(topLineView);

        Button closeButton = new Button(context);
        // LinearLayout params because this button goes into the vertical contentContainer; RIGHT
        // gravity puts it at the card's right edge.
        android.widget.LinearLayout.LayoutParams closeParams = new android.widget.LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 40.0F), DensityUtils.dpToPx(context, 40.0F));
        closeParams.gravity = Gravity.RIGHT;
        closeParams.topMargin = DensityUtils.dpToPx(context, 2.0F);
        closeButton.setLayoutParams(closeParams);
        // The size is passed in pixels, already converted from dp.
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 20.0F));
        closeButton.setTextColor(-7500403);
        closeButton.setPadding(0, 0, 0, 0);
        normalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        pressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1579033, -1579033});
        normalBg.setCornerRadius(DensityUtils.dpToPx(context, 3.0F));
        normalBg.setStroke(DensityUtils.dpToPx(context, 0.5F), -7500403);
        pressedBg.setCornerRadius(DensityUtils.dpToPx(context, 3.0F));
        pressedBg.setStroke(DensityUtils.dpToPx(context, 0.5F), -7500403);
        // The background is the logout.png image, and no text is set on this button.
        closeButton.setBackgroundDrawable(DrawableLoader.loadDrawable("logout.png"));
        // Stored as secondaryButton, while the field closeButton receives the image box below.
        this.secondaryButton = closeButton;
        FrameLayout imageBox = new FrameLayout(context);
        android.widget.LinearLayout.LayoutParams boxParams;
        if (landscape) {
            // 360x180dp in landscape and 300x180dp in portrait. The confirm button uses the same
            // widths, so the two line up.
            boxParams = new android.widget.LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 360.0F), DensityUtils.dpToPx(context, 180.0F));
            boxParams.topMargin = DensityUtils.dpToPx(context, 4.0F);
        } else {
            boxParams = new android.widget.LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 300.0F), DensityUtils.dpToPx(context, 180.0F));
            boxParams.topMargin = DensityUtils.dpToPx(context, 15.0F);
        }
        boxParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageBox.setLayoutParams(boxParams);
        this.closeButton = imageBox;
        android.widget.LinearLayout boxInner = new android.widget.LinearLayout(context);
        android.widget.RelativeLayout.LayoutParams boxInnerParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        boxInner.setLayoutParams(boxInnerParams);
        // Padding of 120dp on the left, top and right in landscape, 80dp in portrait, and none at
        // the bottom.
        if (landscape) {
            boxInner.setPadding(DensityUtils.dpToPx(context, 120.0F), DensityUtils.dpToPx(context, 120.0F), DensityUtils.dpToPx(context, 120.0F), 0);
        } else {
            boxInner.setPadding(DensityUtils.dpToPx(context, 80.0F), DensityUtils.dpToPx(context, 80.0F), DensityUtils.dpToPx(context, 80.0F), 0);
        }
        Drawable icon = null;
        // An empty imgUrl skips loading by URL. A null imgUrl is not caught here and is passed on
        // to the loader.
        if (!"".equals(imgUrl)) {
            icon = DrawableLoader.loadDrawable(context, imgUrl);
        }

        // A null result from the URL load, or a skipped load, falls back to the bundled default
        // image.
        if (icon == null) {
            icon = DrawableLoader.loadDrawable("base_authlogout_img_default.png");
        }

        // If the default also comes back null, the box keeps no background.
        if (icon != null) {
            imageBox.setBackgroundDrawable(icon);
        }
        imageBox.addView(boxInner);
        Button confirmButton = new Button(context);
        android.widget.LinearLayout.LayoutParams confirmParams;
        if (landscape) {
            confirmParams = new android.widget.LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 360.0F), DensityUtils.dpToPx(context, 40.0F));
            confirmParams.topMargin = DensityUtils.dpToPx(context, 8.0F);
        } else {
            confirmParams = new android.widget.LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 300.0F), DensityUtils.dpToPx(context, 40.0F));
            confirmParams.topMargin = DensityUtils.dpToPx(context, 15.0F);
        }
        confirmParams.gravity = Gravity.CENTER_HORIZONTAL;
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 20.0F));
        confirmButton.setTextColor(-7500403);
        confirmButton.setText(LanguageManager.translate("確認登出"));
        confirmButton.setPadding(0, 0, 0, 0);
        normalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        pressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1579033, -1579033});
        normalBg.setCornerRadius(DensityUtils.dpToPx(context, 3.0F));
        normalBg.setStroke(DensityUtils.dpToPx(context, 0.5F), -7500403);
        pressedBg.setCornerRadius(DensityUtils.dpToPx(context, 3.0F));
        pressedBg.setStroke(DensityUtils.dpToPx(context, 0.5F), -7500403);
        // The stroked rounded fills built just above become the two states of the confirm button's
        // background.
        confirmButton.setBackgroundDrawable(DrawableLoader.loadStateDrawable(normalBg, pressedBg));
        this.primaryButton = confirmButton;
        android.widget.LinearLayout contentContainer = new android.widget.LinearLayout(context);
        // Vertical, so the add order gives top to bottom: close button, image box, confirm
        // button.
        contentContainer.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.RelativeLayout.LayoutParams containerParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(containerParams);
        contentContainer.setPadding(0, 0, 0, 0);
        contentContainer.addView(closeButton);
        contentContainer.addView(imageBox);
        contentContainer.addView(confirmButton);
        contentLayout.addView(contentContainer);
        // The wrapper fills its parent with a transparent background, so only the centred card is
        // drawn.
        wrapperLayout.addView(contentLayout);
        return wrapperLayout;
    }
}
