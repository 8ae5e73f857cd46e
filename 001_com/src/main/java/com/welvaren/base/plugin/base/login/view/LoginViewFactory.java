package com.welvaren.base.plugin.base.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.login.view.exit.base.ExitDialogView;
import com.welvaren.base.plugin.base.utils.DensityUtils;

/**
 * The SDK's own views, used when no platform view class of {@link ViewClassNames} can be created.
 */
public class LoginViewFactory {

    private static LoginViewFactory sInstance;

    public static synchronized LoginViewFactory getInstance() {
        if (sInstance == null) {
            sInstance = new LoginViewFactory();
        }
        return sInstance;
    }

    public ExitDialogView createExitView(Context context) {
        return new PlainExitView(context);
    }

    /**
     * A white column: the image (a file path, else the default image), then confirm and close.
     */
    static class PlainExitView extends ExitDialogView {

        PlainExitView(Context context) {
            super(context);
        }

        @Override
        public ViewGroup createContentView(Context context, String title) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 300), -2));

            ImageView image = new ImageView(context);
            Drawable drawable = DrawableLoader.loadDrawable(context, title);
            image.setImageDrawable(drawable != null ? drawable : DrawableLoader.loadDrawable("base_authlogout_img_default.png"));
            image.setAdjustViewBounds(true);
            layout.addView(image, new LinearLayout.LayoutParams(-1, -2));
            closeButton = image;

            Button confirm = new Button(context);
            confirm.setText(LanguageManager.translate("確認登出"));
            layout.addView(confirm, new LinearLayout.LayoutParams(-1, -2));
            primaryButton = confirm;

            Button close = new Button(context);
            close.setText(LanguageManager.translate("取消"));
            layout.addView(close, new LinearLayout.LayoutParams(-1, -2));
            secondaryButton = close;
            return layout;
        }
    }
}
