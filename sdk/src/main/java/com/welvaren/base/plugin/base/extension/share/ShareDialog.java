/*
 * Builds the like or share dialog in code: a white, rounded vertical layout with a title row that
 * holds a close button, and a row of three image buttons. The dialog type and config decide which
 * buttons are visible. The buttons get fixed ids so one PostShareClickListener can tell VK from
 * Facebook. ShareAndLikeManager wires click listeners and result callbacks afterwards through the
 * setters, and closing also goes through it.
 */
package com.welvaren.base.plugin.base.extension.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.extension.share.config.ShareConfig;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.third.callback.SocialCallback;
import com.welvaren.utils.Ut;

/**
 * The like dialog (type 0: a button to the Facebook page) or the share dialog (type 1: a
 * Facebook and a VK share button, each shown when the config has a link for it). A share button
 * carries its result callback as its tag, for PostShareClickListener.
 */
class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Fixed view ids set on the buttons; PostShareClickListener compares a clicked view's id
     * against ID_VK_SHARE.
     */
    static final int ID_LIKE = 0x5e01;
    static final int ID_FB_SHARE = 0x5e02;
    static final int ID_VK_SHARE = 0x5e03;

    /**
     * All three buttons always exist, with hidden ones set to GONE, so the setters never meet a
     * null field.
     */
    private final ImageView likeButton;
    private final ImageView fbButton;
    private final ImageView vkButton;

    ShareDialog(Activity activity, ShareConfig config, int shareType) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets root's rounded white drawable give the dialog its
        // shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // padding holds 16 dp in pixels; if that is 48, root is padded 48 left, 24 top, 24 right
        // and 48 bottom, and its corners round by 24.
        int padding = DensityUtils.dip2px(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding / 2, padding / 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding / 2f);
        root.setBackground(background);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(activity);
        // Type 0 takes the like title and any other type takes the share title, both passed
        // through LanguageManager.translate.
        title.setText(LanguageManager.translate(shareType == 0 ? "Facebook點讚" : "分享"));
        title.setTextColor(Color.DKGRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 lets the title fill the space left of the close button, which
        // pushes the button to the row's end.
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // View.NO_ID leaves the close button without an id, and the dialog itself is its listener.
        addButton(top, View.NO_ID, "share_dlg_btn_close.png", 24, true).setOnClickListener(this);
        root.addView(top);

        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        // share is false for type 0 or a null config, and it is tested before config.fbLink, so a
        // null config is never read.
        boolean share = shareType != 0 && config != null;
        // Type 0 shows only the like button; any other type shows only the share buttons whose
        // link is set, possibly none of them.
        likeButton = addButton(row, ID_LIKE, "share_btn_like.png", 48, shareType == 0);
        fbButton = addButton(row, ID_FB_SHARE, "share_btn_fb.png", 48, share && !Ut.isStringEmpty(config.fbLink));
        vkButton = addButton(row, ID_VK_SHARE, "share_btn_vk.png", 48, share && !Ut.isStringEmpty(config.vkLink));
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static ImageView addButton(LinearLayout parent, int id, String image, int dp, boolean shown) {
        ImageView button = new ImageView(parent.getContext());
        button.setId(id);
        button.setImageDrawable(DrawableLoader.loadDrawable(parent.getContext(), image));
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        int size = DensityUtils.dip2px(parent.getContext(), dp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // Margins are a quarter of the button size, on the left and top only; for example, a 48 px
        // button gets 12 px.
        params.leftMargin = size / 4;
        params.topMargin = size / 4;
        parent.addView(button, params);
        return button;
    }

    /**
     * The close button.
     */
    @Override
    public void onClick(View v) {
        // Closing goes through ShareAndLikeManager, as the like handler's does, rather than
        // through this dialog's dismiss.
        ShareAndLikeManager.dismissShareDialog();
    }

    void setLikeClickListener(View.OnClickListener listener) {
        likeButton.setOnClickListener(listener);
    }

    /**
     * One listener serves both share buttons and tells them apart by id.
     */
    void setShareClickListener(View.OnClickListener listener) {
        fbButton.setOnClickListener(listener);
        vkButton.setOnClickListener(listener);
    }

    /**
     * The callback rides on the button's tag, so the shared click listener can fetch it from the
     * clicked view.
     */
    void setFbShareCallback(SocialCallback callback) {
        fbButton.setTag(callback);
    }

    void setVkShareCallback(SocialCallback callback) {
        vkButton.setTag(callback);
    }
}
