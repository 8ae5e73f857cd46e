/*
 * Builds a 260dp-wide rounded white card for binding an email address: a title with a close icon,
 * an email field, a code field whose action text asks for a code, and a confirm button, all placed
 * with RelativeLayout rules keyed on fixed ids. The send flow is split across helper classes that
 * reach into this view's package-visible fields. SendCodeClickListener checks canSend and shows a
 * sending label, and requestEmailCode issues the request and clears canSend. VerifyCodeCallback
 * then starts the countdown or restores the action, and ResendCountDownTimer re-enables sending
 * when it ends.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.account.EmailVerify;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyleUtils;
import com.welvaren.base.plugin.base.utils.ui.component.InputView;
import com.welvaren.base.plugin.base.utils.ui.component.RoundButton;

/**
 * bind email ui
 */

public class BindEmailView extends RelativeLayout {
    /**
     * Reused as scratch for each child; a new instance is made before every addView, so no two
     * children share params.
     */
    private LayoutParams layoutParams;

    InputView emailInput;
    InputView codeInput;

    /**
     * Gate for the code action: cleared once a request goes out, set back by a failure callback or
     * when the countdown finishes.
     */
    boolean canSend = true;
    /**
     * Counts 60300 ms in 1 s steps; the extra 300 ms makes the first tick read 60s rather than
     * 59s. There is one instance per view, and onCodeSent starts this same one.
     */
    final CountDownTimer resendTimer = new ResendCountDownTimer(this, 60300, 1000);

    BindEmailCallback listener;

    public BindEmailView(Context context) {
        super(context);

        //create self
        this.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 260f), LayoutParams.WRAP_CONTENT));
        ViewStyleUtils.setRoundBackground(this, "#FFFFFFFF", DensityUtils.dp2px(context, 10f));

        //add views
        final TextView title = new TextView(context);
        // The id 10001 is the anchor the close icon and the email field are positioned against, so
        // changing it means changing those rules too.
        title.setId(10001);
        title.setTextColor(Color.parseColor("#FF333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 12f));
        // The literal is a lookup key for LanguageManager; every label below is fetched the same
        // way.
        title.setText(LanguageManager.getString("綁定電子郵件"));
        ViewStyleUtils.styleTitle(title);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = DensityUtils.dp2px(context, 16f);
        addView(title, layoutParams);

        final ImageView closeButton = new ImageView(context);
        closeButton.setImageDrawable(DrawableLoader.getDrawable("icon_close.png"));

        layoutParams = new LayoutParams(DensityUtils.dp2px(context, 12f), DensityUtils.dp2px(context, 12f));
        // Aligning top and bottom to the title ties the icon vertically to the title's row, and
        // ALIGN_PARENT_RIGHT with a 12dp margin puts it at the right edge.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, 10001);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 10001);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 12f);
        addView(closeButton, layoutParams);
        closeButton.setOnClickListener(new CloseClickListener(this));

        //bind email view
        emailInput = new InputView(context);
        emailInput.setId(10002);
        emailInput.setInputListener(new EmailInputListener(this));
        emailInput.setType(InputView.Type.TYPE_NORMAL_CLEANABLE);
        emailInput.setHint(LanguageManager.getString("電子郵件"));

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 36f));
        layoutParams.addRule(RelativeLayout.BELOW, 10001);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = DensityUtils.dp2px(context, 16f);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 22f);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 22f);
        addView(emailInput, layoutParams);

        //verify view
        codeInput = new InputView(context);
        codeInput.setId(10003);
        codeInput.setType(InputView.Type.TYPE_NORMAL_TEXT);
        codeInput.setHint(LanguageManager.getString("驗證碼"));
        codeInput.setActionTextColor(Color.parseColor("#FFDDAB75"));
        // Tapping the action text runs SendCodeClickListener, which starts the send flow with this
        // view and this context.
        codeInput.setAction(LanguageManager.getString("取得"), new SendCodeClickListener(this, context));

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 36f));
        layoutParams.addRule(RelativeLayout.BELOW, 10002);
        // Aligning left and right to the email field copies its 22dp side margins; the confirm
        // button repeats this against the code field.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10002);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10002);
        layoutParams.topMargin = DensityUtils.dp2px(context, 8f);

        addView(codeInput, layoutParams);

        //bind email confirm button
        RoundButton confirmButton = new RoundButton(context);
        confirmButton.setFontSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 12f));
        confirmButton.setHorizontalPadding(0);
        confirmButton.setVerticalPadding(0);
        confirmButton.setTextGravity(Gravity.CENTER);
        confirmButton.applyStyle();
        confirmButton.setTextColorInt(Color.parseColor("#FFFFFFFF"));
        confirmButton.setGradient("#FFDCA973", "#FFE6CB96", DensityUtils.dp2px(context, 16f));
        confirmButton.setButtonText(LanguageManager.getString("確認"));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 36f));
        layoutParams.addRule(RelativeLayout.BELOW, 10003);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10003);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10003);
        layoutParams.topMargin = DensityUtils.dp2px(context, 12f);
        // The card height is WRAP_CONTENT, so this bottom margin is what gives the card its lower
        // padding.
        layoutParams.bottomMargin = DensityUtils.dp2px(context, 16f);

        addView(confirmButton, layoutParams);
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public void setCallback(BindEmailCallback listener) {
        this.listener = listener;
    }

    /**
     * request verify code to email.
     */
    public void requestEmailCode(Context context, String captchaId, String captchaCode, String captchaClient, String nonce) {
        // Sends the trimmed email with the captcha values and the BIND_EMAIL type, and
        // VerifyCodeCallback later reports sent or failed. A true return only means the request
        // went out, so canSend is cleared here and restored by that callback or by the timer. A
        // false return puts the action label back at once, while canSend keeps its value.
        boolean sent = BaseLoginAdapterImpl.getInstance()
                .sendEmailVerify(context, emailInput.getText().trim(), captchaId, captchaCode, captchaClient, nonce,
                        EmailVerify.Type.BIND_EMAIL, new VerifyCodeCallback(this, context));
        if (sent) {
            canSend = false;
        } else {
            showResend();
        }
    }

    /**
     * Greys the action while a check or request is pending; showResend undoes both the text and
     * the color.
     */
    final void showSending() {
        codeInput.setActionText(LanguageManager.getString("發送中..."));
        codeInput.setActionTextColor(Color.parseColor("#FF888888"));
    }

    /**
     * Restores the same label and gold color the constructor set, returning the action to its
     * initial look.
     */
    final void showResend() {
        codeInput.setActionText(LanguageManager.getString("取得"));
        codeInput.setActionTextColor(Color.parseColor("#FFDDAB75"));
    }

    public interface BindEmailCallback {
        void onClose();

        void onCollect(String mail, String code);
    }
}
