/*
 * Shows one modal prompt asking the player to rate the game and reports the result to a listener:
 * code 0 when the encourage button is pressed, after which the Google store launcher runs, and
 * code 2 when the dialog closes any other way. All state is static, so every caller shares the
 * same dialog, context, listener and praised flag. A call to show while the dialog is visible is
 * ignored.
 */
package com.welvaren.base.plugin.base.extension.priase.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import com.welvaren.base.plugin.base.extension.priase.PraiseLauncher;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.resource.StringResource;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;
import com.welvaren.base.plugin.base.utils.dialog.DialogFactory;
import com.welvaren.net.SsjjHaiWaiListener;

public class PraiseDialog {
    private static Context context;
    /**
     * Tells the dismiss listener whether the dialog closed through the praise button; show resets
     * it to false each time.
     */
    private static boolean praised;
    private static PraiseDialog instance;
    private static Dialog dialog;
    /**
     * Replaced on every show; the click and dismiss handlers read this field, not the show
     * argument, so they report to the latest caller.
     */
    private static SsjjHaiWaiListener listener;

    public static PraiseDialog getInstance() {
        if (instance == null) {
            synchronized (PraiseDialog.class) {
                if (instance == null) {
                    instance = new PraiseDialog();
                }
            }
        }
        return instance;
    }


    public void show(Context ctx, SsjjHaiWaiListener callback) {
        // An early return keeps the earlier listener, so the callback passed to this call is never
        // invoked.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        listener = callback;
        praised = false;

        context = ctx;
        Drawable guideImage = DrawableLoader.loadDrawable(ctx, "img_store_praise_guide.png");
        // If the guide image cannot be loaded, a gray rounded drawable built with an 8 dp value is
        // used instead, so the dialog always has an image.
        if (guideImage == null) {
            guideImage = ViewStyler.createRoundedDrawable(Color.GRAY, DensityUtils.dpToPx(context, 8.0f));
        }
        // ctx must be an Activity or the cast throws; the 216 by 130 dp image size is converted to
        // pixels for the current screen density.
        dialog = DialogFactory.createDialog(DialogFactory.DialogType.TYPE_TWO, (Activity) ctx,
                StringResource.getString("喜歡我們遊戲嗎？"), guideImage,
                DensityUtils.dpToPx(context, 216.0f),
                DensityUtils.dpToPx(context, 130.0f),
                StringResource.getString("鼓勵一下"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before dismiss(), because dismissing runs the dismiss listener at
                        // once, and it reports code 2 unless this flag is already true.
                        praised = true;
                        if (listener != null) {
                            listener.onCallback(0, "praise success", null);
                        }
                        dialog.dismiss();
                        // The same listener goes to the store launcher, so it has already received
                        // code 0 from this dialog before the launch starts.
                        PraiseLauncher.launch(context, PraiseLauncher.PraiseStore.GOOGLE, null, listener);
                    }
                },
                StringResource.getString("取消"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only dismisses; the code 2 cancel report comes from the dismiss
                        // listener.
                        dialog.dismiss();
                    }
                });
        dialog.setOnKeyListener(keyListener);
        // The back key may cancel the dialog, subject to keyListener, but a touch outside it never
        // does.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null && !praised) {
                    listener.onCallback(2, "user cancel", null);
                }
            }
        });
        //取消窗口显示动画
        dialog.getWindow().setWindowAnimations(0);
        dialog.show();

    }

    // 返回键需在一秒内按两次才关闭对话框
    private static DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // A back event that comes at least 1000 ms after the last consumed one is stamped and
            // swallowed; a sooner one returns false and falls through to normal cancel handling.
            // Example: a first press at t=5000 is swallowed, and a press at t=5600 closes the
            // dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    System.currentTimeMillis() - lastKeyTime >= 1000) {
                lastKeyTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }
    };
    /**
     * Declared after keyListener but read only when a key arrives, by which time class
     * initialization has set it.
     */
    private static long lastKeyTime = 0;
}
