/*
 * Both public overloads build a body view with its own LayoutParams and pass it to create. create
 * stacks the title, the body and a button row in a vertical LinearLayout and sets that as the
 * dialog content. createButton ties each button to the dialog it belongs to. roundRect and dp are
 * shared by the root and the buttons, so corners and spacing scale with screen density.
 */
package com.welvaren.base.plugin.base.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.utils.Ut;

/**
 * Confirm dialogs built in code: a title, a message or an image, and a cancel and a confirm
 * button. Each button runs its listener (if any) and then dismisses the dialog; an empty cancel
 * text hides the cancel button. The dialog is returned without being shown.
 */
public class DialogFactory {

    /**
     * TYPE_ONE shows a message and TYPE_TWO an image; each has its own createDialog overload.
     */
    public enum DialogType {
        TYPE_ONE,
        TYPE_TWO
    }

    public static Dialog createDialog(DialogType type, Activity activity, String title, String message,
            String confirmText, View.OnClickListener onConfirm, String cancelText, View.OnClickListener onCancel) {
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(0xff555555);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        // The full-width box lets centred gravity centre each line of the message across the whole
        // dialog.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return create(activity, title, messageView, params, confirmText, onConfirm, cancelText, onCancel);
    }

    /**
     * The image is shown imageWidth x imageHeight pixels large, centred under the title.
     */
    public static Dialog createDialog(DialogType type, Activity activity, String title, Drawable image,
            int imageWidth, int imageHeight, String confirmText, View.OnClickListener onConfirm,
            String cancelText, View.OnClickListener onCancel) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // imageWidth and imageHeight are raw pixels, not dp. FIT_CENTER scales the drawable to fit
        // inside that box and keeps its aspect ratio.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return create(activity, title, imageView, params, confirmText, onConfirm, cancelText, onCancel);
    }

    private static Dialog create(Activity activity, String title, View body, LinearLayout.LayoutParams bodyParams,
            String confirmText, View.OnClickListener onConfirm, String cancelText, View.OnClickListener onCancel) {
        Dialog dialog = new Dialog(activity);
        // This must run before setContentView below, because Android throws if a window feature is
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(activity, 20);
        root.setPadding(padding, padding, padding, padding);
        root.setBackground(roundRect(activity, Color.WHITE));

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(0xff222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The caller's params object is changed in place. The 16 dp top margin separates the body
        // from the title.
        bodyParams.topMargin = dp(activity, 16);
        root.addView(body, bodyParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // When Ut.isStringEmpty reports the cancel text as empty, no cancel button is added and
        // the confirm button takes the whole row.
        boolean hasCancel = !Ut.isStringEmpty(cancelText);
        if (hasCancel) {
            // A width of 0 with weight 1 on both buttons splits the row equally between them.
            buttons.addView(createButton(activity, dialog, cancelText, 0xffeeeeee, 0xff333333, onCancel),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // The gap is only needed when a cancel button sits to the left of confirm.
        if (hasCancel) {
            confirmParams.leftMargin = dp(activity, 12);
        }
        buttons.addView(createButton(activity, dialog, confirmText, 0xff2f80ed, Color.WHITE, onConfirm),
                confirmParams);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(activity, 20);
        root.addView(buttons, buttonsParams);

        // The width is fixed at 300 dp and the height wraps the stacked content. For example, at
        // density 2.0 the content is 600 px wide.
        dialog.setContentView(root, new ViewGroup.LayoutParams(dp(activity, 300),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background lets the white root's rounded corners show in place of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * background and textColor are ARGB ints. The click handler captures this dialog, so each
     * button only ever dismisses the dialog it was built for.
     */
    private static TextView createButton(Context context, final Dialog dialog, String text, int background,
            int textColor, final View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int padding = dp(context, 10);
        button.setPadding(padding, padding, padding, padding);
        button.setBackground(roundRect(context, background));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing, so a dismiss listener of
                // the caller sees what the button changed.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return button;
    }

    /**
     * Each call returns a new drawable, so the root and the buttons never share one background
     * instance.
     */
    private static GradientDrawable roundRect(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(context, 8));
        return drawable;
    }

    /**
     * Converts dp to px using the display density, and the cast truncates the result. For example,
     * 10 dp at density 1.33 gives 13.3, which becomes 13 px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
