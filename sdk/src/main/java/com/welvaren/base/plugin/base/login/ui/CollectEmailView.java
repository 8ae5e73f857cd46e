/*
 * Builds a rounded popup panel for binding an email address: a title with a close icon, an email
 * field, a code field whose inline action sends a verification code, and a confirm button. Sending
 * a code takes two steps. EmailVerifyHelper first runs a captcha check, and then
 * requestEmailVerify asks BaseLoginAdapterImpl to mail the code using the captcha results. The
 * sendEnabled flag and a 60-second countdown shown in the code field lock the action from the
 * moment the mail request starts until the request fails or the countdown ends. Close and confirm
 * are only reported to the CollectEmailListener, and the panel itself does not check the entered
 * values.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.resource.StringResource;
import com.welvaren.base.plugin.base.init.config.ColorConfig;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.verify.EmailVerifyHelper;
import com.welvaren.base.plugin.base.login.verify.email.EmailSendCallback;
import com.welvaren.base.plugin.base.login.verify.email.LoginType;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;
import com.welvaren.base.plugin.base.utils.ui.component.GradientButton;
import com.welvaren.base.plugin.base.utils.ui.component.MultiEditText;
import com.welvaren.utils.Ut;

public class CollectEmailView extends RelativeLayout {
    /**
     * Receives close and confirm events; it is null until setOnCollectEmailListener is called, and
     * every call site checks for null, so clicks are ignored until then.
     */
    private CollectEmailListener listener;
    private MultiEditText emailInput;
    private MultiEditText codeInput;
    /**
     * Scratch field reused while building the children; each child gets its own new LayoutParams
     * instance, so reassigning it does not affect views already added.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * True while the "取得" action may start a send; cleared only once the adapter reports that the
     * mail request started, and set again on send failure or when the countdown finishes.
     */
    private boolean sendEnabled = true;

    // 验证码重新发送的倒计时
    private final CountDownTimer countDownTimer= new CountDownTimer(60300, 1000 ) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished before the division, so 42750 ms becomes 42
            // and the label reads "42s"; the text colour stays the secondary colour set by
            // showSendingState.
            codeInput.setExpandText(((int)millisUntilFinished/1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the "取得" label and colour before re-enabling, so the field looks idle once
            // a new send is allowed.
            showIdleState();
            sendEnabled = true;
        }
    };


    public CollectEmailView(Context context) {
        super(context);
        // Fixed at 260dp wide; the height follows the children.
        setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 260), ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewStyler.setRoundedBackground(this, ColorConfig.sRegularBgColor, DensityUtils.dpToPx(context, 10));
        TextView title = new TextView(context);
        // Fixed IDs let the RelativeLayout rules below place children relative to one another; the
        // email and code fields use 10002 and 10003 for the same purpose.
        title.setId(10001);
        title.setTextColor(Color.parseColor(ColorConfig.sPrimaryTextColor));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12));
        title.setText(StringResource.get("綁定電子郵件"));
        ViewStyler.applyTextStyle(title);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = DensityUtils.dpToPx(context, 16);
        addView(title, layoutParams);

        ImageView close = new ImageView(context);
        close.setImageDrawable(DrawableLoader.load("icon_close.png"));
        layoutParams = new LayoutParams(DensityUtils.dpToPx(context, 12),DensityUtils.dpToPx(context, 12));
        // Aligning top and bottom to the title centres the 12dp icon vertically on the title row,
        // at the right edge.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, title.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, title.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DensityUtils.dpToPx(context, 12);
        addView(close, layoutParams);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onClose();
                }
            }
        });

        emailInput = new MultiEditText(context);
        emailInput.setId(10002);
        emailInput.setCleanBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                emailInput.setText("");
            }
        });
        emailInput.setType(MultiEditText.InputType.TYPE_NORMAL_CLEANABLE);
        emailInput.setHint(StringResource.get("電子郵件"));
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 36));
        layoutParams.addRule(RelativeLayout.BELOW, title.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = DensityUtils.dpToPx(context, 16);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, 22);
        layoutParams.rightMargin = DensityUtils.dpToPx(context, 22);
        addView(emailInput, layoutParams);

        codeInput = new MultiEditText(context);
        codeInput.setId(10003);
        codeInput.setType(MultiEditText.InputType.TYPE_NORMAL_TEXT);
        codeInput.setHint(StringResource.get("驗證碼"));
        codeInput.setExpandTextColor(Color.parseColor(ColorConfig.sSpecialTextColor));
        // The inline action of the code field starts the send flow and does nothing while
        // sendEnabled is false. Otherwise it shows the sending label and runs the captcha check
        // for the trimmed email. Error, failure and cancel put the label back to idle without
        // touching sendEnabled, while success and the no-captcha case go on to requestEmailVerify.
        codeInput.setExpandText(StringResource.get("取得"), new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendEnabled) {
                    showSendingState();
                    EmailVerifyHelper.getInstance().requestVerify(context, emailInput.getText().trim(), "", new EmailVerifyHelper.EmailVerifyCallback() {
                        @Override
                        public void onLoadErr(String msg) {
                            Ut.logBaseI("onLoadErr:" + msg);
                            showIdleState();
                        }

                        @Override
                        public void onVerifySuc(String nonce, String client_id, String captcha_id, String captcha_code, String captcha_scene_id, String captcha_token) {
                            Ut.logBaseI("onVerifySuc:" + nonce);
                            // Passes the captcha id, code, client id and nonce from the check into
                            // the mail request; the other captcha values are received but not
                            // used.
                            requestEmailVerify(context, captcha_id, captcha_code, client_id, nonce);
                        }

                        @Override
                        public void onVerifyFail(String account, String type, String json) {
                            Ut.logBaseI("onVerifyFail:" + account + ",json:" + json);
                            showIdleState();
                        }

                        @Override
                        public void onVerifyCancel(String desc) {
                            Ut.logBaseI("onVerifyCancel:" + desc);
                            showIdleState();
                        }

                        @Override
                        public void onNoVerify(String nonce) {
                            Ut.logBaseI("onNoVerify:" + nonce);
                            // No captcha was required, so the captcha fields are sent empty and
                            // only the nonce is passed on.
                            requestEmailVerify(context, "", "", "", nonce);
                        }
                    });
                }
            }
        });
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 36));
        // The code field sits 8dp under the email field and shares its left and right edges, and
        // therefore its 22dp side margins.
        layoutParams.addRule(RelativeLayout.BELOW, emailInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, emailInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, emailInput.getId());
        layoutParams.topMargin = DensityUtils.dpToPx(context, 8);
        addView(codeInput, layoutParams);

        GradientButton confirm = new GradientButton(context);
        confirm.setInsets(0, DensityUtils.dpToPx(context, 12));
        confirm.setStrokeWidth(0);
        confirm.setShadowRadius(0);
        confirm.setGravity(Gravity.CENTER);
        confirm.applyStyle();
        confirm.setTextColor(Color.parseColor(ColorConfig.sPrimaryBtnTextColor));
        confirm.setBackgroundColors(ColorConfig.sPrimaryBtnMainBgColor, ColorConfig.sPrimaryBtnSubBgColor, DensityUtils.dpToPx(context, 16));
        confirm.setText(StringResource.get("確認"));
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Hands over the trimmed email and code as typed; empty strings are passed
                    // through unchecked.
                    listener.onCollect(emailInput.getText().trim(), codeInput.getText().trim());
                }
            }
        });
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 36));
        layoutParams.addRule(RelativeLayout.BELOW, codeInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, codeInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, codeInput.getId());
        layoutParams.topMargin = DensityUtils.dpToPx(context, 12);
        layoutParams.bottomMargin = DensityUtils.dpToPx(context, 16);
        addView(confirm, layoutParams);
    }

    /**
     * Sends the verification mail through BaseLoginAdapterImpl for the BIND_EMAIL login type,
     * reading the email from the field again at this moment. The boolean result tells whether the
     * request started. If it did, the send action stays locked until the callback or the countdown
     * unlocks it. If it did not, only the label is reset and sendEnabled, which was never cleared,
     * stays true. Success shows a toast and starts the countdown, and failure toasts the error
     * text and unlocks at once.
     */
    public void requestEmailVerify(Context context, String captcha_id, String captcha_code, String client_id, String nonce){
        EmailSendCallback callback = new EmailSendCallback() {
            @Override
            public void onSuccess(String result) {
                Ut.toastCenterRoundRectMsg(context, StringResource.get("驗證碼已發送"));
                countDownTimer.start();
            }

            @Override
            public void onFailure(String errDesc) {
                Ut.toastCenterRoundRectMsg(context, errDesc);
                showIdleState();
                sendEnabled = true;
            }
        };
        String account = emailInput.getText().trim();
        boolean isRequestStart = BaseLoginAdapterImpl.getInstance().sendEmailVerify(context, account, captcha_id, captcha_code, client_id, nonce, LoginType.BIND_EMAIL, callback);
        if (isRequestStart) {
            sendEnabled = false;
        } else {
            showIdleState();
        }
    }

    /**
     * Shows the in-progress label in the secondary colour; the countdown later replaces the text
     * but keeps this colour.
     */
    private void showSendingState() {
        codeInput.setExpandText(StringResource.get("發送中..."));
        codeInput.setExpandTextColor(Color.parseColor(ColorConfig.sSecondaryTextColor));
    }

    private void showIdleState() {
        codeInput.setExpandText(StringResource.get("取得"));
        codeInput.setExpandTextColor(Color.parseColor(ColorConfig.sSpecialTextColor));
    }

    /**
     * Replaces any earlier listener; passing null stops events from being delivered.
     */
    public void setOnCollectEmailListener(CollectEmailListener listener) {
        this.listener = listener;
    }
    /**
     * Callbacks from the panel: onClose for the close icon, and onCollect with the trimmed email
     * and code when confirm is pressed.
     */
    public interface CollectEmailListener{
        void onClose();
        void onCollect(String account, String code);
    }
}
