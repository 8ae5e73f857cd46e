/*
 * Builds a full-screen identity form entirely in code: a title bar above a scroll view that holds
 * rows for name, gender, birth date, phone with SMS code, and email with email code, plus a submit
 * button. Each text row's watcher trims the text, runs that row's update method to set its icon,
 * error text and validity flag, and then recomputes whether submit is enabled, which happens only
 * when all six flags are true. One shared click listener routes the two send buttons and the
 * submit button. A successful code send starts a 30-second countdown that holds the button
 * disabled. Submit posts every field and either calls the listener, marks a server-named field
 * invalid, or shows a toast.
 */
package com.welvaren.base.plugin.base.extension.realname.nativeui;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.init.resource.StringResource;
import com.welvaren.base.plugin.base.init.config.ColorConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetConfig;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.verify.EmailVerifyHelper;
import com.welvaren.base.plugin.base.login.verify.email.EmailSendCallback;
import com.welvaren.base.plugin.base.login.verify.email.LoginType;
import com.welvaren.base.plugin.base.utils.DatePickerDialog;
import com.welvaren.base.plugin.base.utils.DensityUtils;
import com.welvaren.base.plugin.base.utils.ViewStyler;
import com.welvaren.base.plugin.base.utils.ui.dialog.LoadingDialog;
import com.welvaren.base.plugin.base.utils.ui.component.CustomCheckBox;
import com.welvaren.base.plugin.base.utils.ui.component.FixedWidthLabelTextView;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.EventTracker;
import com.welvaren.utils.common.request.CommonParams;
import com.welvaren.utils.common.JsonResponseParser;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.model.HttpRequest;
import com.welvaren.utils.http.core.model.HttpResponse;
import com.welvaren.utils.http.core.error.HttpError;

import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds all form state in fields: the six validity flags, the view references built by the init
 * methods, and the two countdown timers. The flags start false and every view is created in the
 * constructor, so the form is complete and submit is disabled as soon as construction returns.
 */
public class RealNameView extends RelativeLayout {

    /**
     * Called only when the verify response reports success; it may be null, so the call site
     * checks it first.
     */
    private NativeRealNameUi.NativeRealNameListener listener;

    /**
     * One flag per validated field. The update methods set them from the current text, and server
     * error codes in the submit failure path can clear three of them. isAllValid ANDs all six, so
     * a single false flag keeps submit disabled.
     */
    private boolean nameValid = false;
    private boolean birthValid = false;
    private boolean phoneValid = false;
    private boolean smsValid = false;
    private boolean emailValid = false;
    private boolean emailCodeValid = false;

    /**
     * Scratch layout objects that the init methods reassign before each addView. Reassigning the
     * field creates a new object and leaves the params already handed to an earlier view
     * unchanged.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private LinearLayout.LayoutParams linearParams;

    private RelativeLayout titleBar;
    private TextView titleView;
    private ScrollView scrollView;

    private FixedWidthLabelTextView nameLabel;
    private FixedWidthLabelTextView genderLabel;
    private FixedWidthLabelTextView birthLabel;
    private FixedWidthLabelTextView phoneLabel;
    private FixedWidthLabelTextView emailLabel;

    private EditText nameInput;
    private CustomCheckBox maleCheck;
    private CustomCheckBox femaleCheck;
    private CustomCheckBox secretCheck;
    private EditText birthInput;
    private EditText phoneInput;
    private EditText smsCodeInput;
    private EditText emailInput;
    private EditText emailCodeInput;

    private ImageView nameIcon;
    private ImageView birthIcon;
    private ImageView phoneIcon;
    private ImageView smsIcon;
    private ImageView emailIcon;
    private ImageView emailCodeIcon;

    private TextView nameError;
    private TextView birthError;
    private TextView phoneError;
    private TextView smsCodeError;
    private TextView emailError;
    private TextView emailCodeError;

    private Button sendSmsButton;
    private Button sendEmailButton;
    private Button submitButton;

    /**
     * A non-null timer means a countdown is running for that button; isTimerRunning relies on
     * this. onFinish and onDetachedFromWindow reset it to null.
     */
    private CountDownTimer smsTimer;
    private CountDownTimer emailTimer;

    /**
     * The whole view tree is built here. The clickListener field is initialized before the
     * constructor body runs, so the buttons created during initView receive a non-null listener.
     */
    public RealNameView(Context context, NativeRealNameUi.NativeRealNameListener nativeRealNameListener) {
        super(context);
        this.listener = nativeRealNameListener;
        initView(context);
    }

    private void initView(Context context) {
        // Fills the parent in both directions; the title bar and scroll view then divide this
        // space between them.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.parseColor(ColorConfig.sRealNameBgColor));

        // The title bar must be created first because the scroll view's BELOW rule reads
        // titleBar's id.
        initTitleBar(context);
        initScrollView(context);
    }

    private void initTitleBar(Context context) {
        titleBar = new RelativeLayout(context);
        // Each view gets a generated id because RelativeLayout rules refer to siblings by id, and
        // views created in code have no id otherwise.
        titleBar.setId(View.generateViewId());
        titleBar.setBackgroundColor(Color.parseColor(ColorConfig.sRealNameTitleBgColor));
        // A fixed 48dp bar pinned to the top; the scroll view's BELOW rule starts right under it.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleBar.setLayoutParams(layoutParams);
        this.addView(titleBar);

        titleView = new TextView(context);
        titleView.setText("Xác minh danh tính");
        // The size is converted from dp and applied in px, so it follows screen density and
        // ignores the user's font scale setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 18f));
        titleView.setTextColor(Color.BLACK);
        ViewStyler.applyTextStyle(titleView);
        titleView.setGravity(Gravity.CENTER);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, layoutParams);
    }

    private void initScrollView(Context context) {
        scrollView = new ScrollView(context);
        scrollView.setId(View.generateViewId());

        // A height of 0 combined with BELOW and ALIGN_PARENT_BOTTOM stretches the scroll view from
        // under the title bar to the bottom edge.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scrollView.setLayoutParams(layoutParams);

        this.addView(scrollView);

        // A ScrollView takes a single child, so every row goes into this one RelativeLayout,
        // padded 8dp on each side.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setPadding(DensityUtils.dp2px(context, 8f), DensityUtils.dp2px(context, 8f),
                DensityUtils.dp2px(context, 8f), DensityUtils.dp2px(context, 8f));
        // FrameLayout params are used because ScrollView is a FrameLayout. The WRAP_CONTENT height
        // lets the content grow taller than the viewport so it can scroll.
        scrollView.addView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The order is required. Each row reads ids from views the row before it created, for
        // example the gender row reads nameInput and the SMS row reads phoneInput, so running a
        // row early would dereference a null field.
        initNameRow(context, relativeLayout);
        initGenderRow(context, relativeLayout);
        initBirthRow(context, relativeLayout);
        initPhoneRow(context, relativeLayout);
        initSmsRow(context, relativeLayout);
        initEmailRow(context, relativeLayout);
        initEmailCodeRow(context, relativeLayout);
        initSubmitButton(context, relativeLayout);
    }

    /**
     * Sets the pattern the other rows repeat: a label at the left, a 16dp status icon at the
     * right, the input stretched between them, and an error line under the label aligned with the
     * input.
     */
    private void initNameRow(Context context, RelativeLayout parent) {
        nameLabel = createLabel(context, "Họ tên");
        nameLabel.setId(View.generateViewId());
        nameLabel.setGravity(Gravity.CENTER_VERTICAL);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 4f);
        // The first row is pushed 36dp down from the top of the scrolling content; later rows use
        // 24dp gaps.
        layoutParams.topMargin = DensityUtils.dp2px(context, 36f);

        parent.addView(nameLabel, layoutParams);

        nameIcon = createIcon(context);
        nameIcon.setId(View.generateViewId());

        // nameIcon is the only icon aligned to the parent's right edge. The other icons use
        // ALIGN_RIGHT on nameIcon, so they all share one column.
        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 16f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, nameLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, nameLabel.getId());
        layoutParams.rightMargin = DensityUtils.dp2px(context, 4f);

        parent.addView(nameIcon, layoutParams);

        nameInput = createEditText(context, "Hãy nhập họ tên của bạn");
        nameInput.setId(View.generateViewId());
        nameInput.setGravity(Gravity.CENTER_VERTICAL);
        // Input is capped at 32 characters, so pasted text is cut to that length before the
        // watcher sees it.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        // Every edit trims the text, updates the name flag and icon, and then re-evaluates the
        // submit button.
        nameInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            protected void onValueChanged(String value) {
                updateNameState(value);
            }
        });

        // The MATCH_PARENT width is limited by RIGHT_OF the label and LEFT_OF the icon, so the
        // input fills the gap between them with an 8dp margin on each side.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, nameLabel.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, nameIcon.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, nameLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, nameLabel.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(context, 8f);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 8f);

        parent.addView(nameInput, layoutParams);

        nameError = createErrorText(context);
        nameError.setId(View.generateViewId());

        // No other view is placed relative to any error text, so switching an error between
        // INVISIBLE, VISIBLE and GONE never moves the rows below it.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, nameLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, nameInput.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 4f);

        parent.addView(nameError, layoutParams);
    }

    private void initGenderRow(Context context, RelativeLayout parent) {
        genderLabel = createLabel(context, "Giới tính");
        genderLabel.setId(View.generateViewId());
        genderLabel.setGravity(Gravity.CENTER_VERTICAL);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 32f));
        // The row is anchored below nameInput. The input shares its top and bottom with the label,
        // so this sits 24dp under the name row.
        layoutParams.addRule(RelativeLayout.BELOW, nameInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, nameLabel.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 24f);

        parent.addView(genderLabel, layoutParams);

        // The three gender boxes share one horizontal LinearLayout so they sit side by side,
        // vertically centered in a 32dp strip to the right of the label.
        LinearLayout genderLayout = new LinearLayout(context);
        genderLayout.setId(View.generateViewId());
        genderLayout.setOrientation(LinearLayout.HORIZONTAL);
        genderLayout.setGravity(Gravity.CENTER_VERTICAL);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, genderLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, genderLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, genderLabel.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(context, 16f);

        parent.addView(genderLayout, layoutParams);

        // The three listeners make the boxes act as a radio group. Checking one clears the other
        // two. Clearing the only checked box checks it again, so one box always stays checked.
        // Example: with only secret checked, tapping secret clears it; neither male nor female is
        // checked, so secret is set back to checked.
        maleCheck = createCheckBox(context, "Nam");
        maleCheck.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox cb, boolean isChecked) {
                // When a box clears the others, the box itself is already checked. This is the
                // state the else-if branch leaves untouched when a box is cleared while another
                // one is checked.
                if (isChecked) {
                    femaleCheck.setChecked(false);
                    secretCheck.setChecked(false);
                } else if (femaleCheck.isChecked() || secretCheck.isChecked()) {
                    // nop
                } else {
                    cb.setChecked(true);
                }
            }
        });
        // Male is added with default params and no margin; female and secret each get a 32dp left
        // margin to space the three apart.
        genderLayout.addView(maleCheck);

        femaleCheck = createCheckBox(context, "Nữ");
        femaleCheck.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox cb, boolean isChecked) {
                if (isChecked) {
                    maleCheck.setChecked(false);
                    secretCheck.setChecked(false);
                } else if (maleCheck.isChecked() || secretCheck.isChecked()) {
                    // nop
                } else {
                    cb.setChecked(true);
                }
            }
        });

        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = DensityUtils.dp2px(context, 32f);

        genderLayout.addView(femaleCheck, linearParams);

        secretCheck = createCheckBox(context, "Bí mật");
        // Secret starts checked, so one gender is selected from the start and submitVerify sends
        // "S" unless the user picks another box.
        secretCheck.setChecked(true);
        secretCheck.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox cb, boolean isChecked) {
                if (isChecked) {
                    maleCheck.setChecked(false);
                    femaleCheck.setChecked(false);
                } else if (maleCheck.isChecked() || femaleCheck.isChecked()) {
                    // nop
                } else {
                    cb.setChecked(true);
                }
            }
        });

        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = DensityUtils.dp2px(context, 32f);

        genderLayout.addView(secretCheck, linearParams);
    }

    private void initBirthRow(Context context, RelativeLayout parent) {
        birthLabel = createLabel(context, "Ngày sinh");
        birthLabel.setId(View.generateViewId());
        birthLabel.setGravity(Gravity.CENTER_VERTICAL);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 32f));
        // Anchored below genderLabel, since the gender row has no input view of its own.
        layoutParams.addRule(RelativeLayout.BELOW, genderLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, nameLabel.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 24f);

        parent.addView(birthLabel, layoutParams);

        birthIcon = createIcon(context);
        birthIcon.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 16f));
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, birthLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, birthLabel.getId());
        // Keeps this icon in the same right-hand column as nameIcon.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, nameIcon.getId());

        parent.addView(birthIcon, layoutParams);

        birthInput = createEditText(context, "Hãy nhập ngày sinh của bạn");
        birthInput.setId(View.generateViewId());
        birthInput.setGravity(Gravity.CENTER_VERTICAL);
        // The birth field cannot be typed into: it takes no focus and has input type TYPE_NULL, so no
        // keyboard opens. Its text is set only by the date picker. Because it has no TextWatcher,
        // the picker callback must call updateBirthState and updateSubmitState itself.
        birthInput.setFocusable(false);
        birthInput.setClickable(true);
        birthInput.setInputType(InputType.TYPE_NULL);
        birthInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text is passed to the picker so it can open on the last chosen date,
                // together with the same 18-year threshold that updateBirthState enforces.
                String birthText = birthInput.getText().toString();
                DatePickerDialog.show(getContext(), birthText, 18, "Chọn ngày sinh (phải đủ 18 tuổi)",
                        new DatePickerDialog.DateSelectListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day, String date) {
                                // The text is set first and the flags are updated afterwards.
                                // updateSubmitState must run after updateBirthState so it reads
                                // the new birthValid value.
                                birthInput.setText(date);
                                updateBirthState(date);
                                updateSubmitState();
                            }
                        });
            }
        });

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, birthLabel.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, birthIcon.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, birthLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, birthLabel.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(context, 8f);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 8f);

        parent.addView(birthInput, layoutParams);

        birthError = createErrorText(context);
        birthError.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, birthLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, birthInput.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 4f);

        parent.addView(birthError, layoutParams);
    }

    private void initPhoneRow(Context context, RelativeLayout parent) {
        phoneLabel = createLabel(context, "Số điện thoại");
        phoneLabel.setId(View.generateViewId());
        phoneLabel.setGravity(Gravity.CENTER_VERTICAL);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 32f));
        // Anchored below birthInput, which shares its top and bottom with birthLabel.
        layoutParams.addRule(RelativeLayout.BELOW, birthInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, nameLabel.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 24f);

        parent.addView(phoneLabel, layoutParams);

        phoneIcon = createIcon(context);
        phoneIcon.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 16f));
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, phoneLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, phoneLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, nameIcon.getId());

        parent.addView(phoneIcon, layoutParams);

        phoneInput = createEditText(context, "Hãy nhập số điện thoại của bạn");
        phoneInput.setId(View.generateViewId());
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        // The phone keypad still lets users type characters such as '+' or spaces, but
        // isPhoneNumber accepts only exactly ten digits, so those characters mark the field
        // invalid.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Besides the phone flag, this watcher enables or disables the SMS send button through
        // updatePhoneState.
        phoneInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            protected void onValueChanged(String value) {
                updatePhoneState(value);
            }
        });

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, phoneLabel.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, phoneIcon.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, phoneLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, phoneLabel.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(context, 8f);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 8f);

        parent.addView(phoneInput, layoutParams);

        phoneError = createErrorText(context);
        phoneError.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, phoneLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, phoneInput.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 4f);

        parent.addView(phoneError, layoutParams);
    }

    /**
     * The code row has no label. The icon is created first, then the button placed LEFT_OF the
     * icon, then the input placed LEFT_OF the button, because each step reads the id of a view
     * created before it.
     */
    private void initSmsRow(Context context, RelativeLayout parent) {
        smsIcon = createIcon(context);
        smsIcon.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 16f));
        layoutParams.addRule(RelativeLayout.BELOW, phoneInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, nameIcon.getId());
        // The 16dp icon sits lower than the 24dp top margin of the 32dp button and input, so it
        // lines up roughly with their middle.
        layoutParams.topMargin = DensityUtils.dp2px(context, 30f);

        parent.addView(smsIcon, layoutParams);

        sendSmsButton = createButton(context, "Gửi mã xác minh");
        sendSmsButton.setId(View.generateViewId());
        // The button starts disabled from createButton. updatePhoneState enables it once the phone
        // number is valid and no countdown is running.
        sendSmsButton.setOnClickListener(clickListener);

        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 100f), DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.BELOW, phoneInput.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, smsIcon.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 24f);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 8f);

        parent.addView(sendSmsButton, layoutParams);

        smsCodeInput = createEditText(context, "Nhập mã xác minh");
        smsCodeInput.setId(View.generateViewId());
        smsCodeInput.setGravity(Gravity.CENTER_VERTICAL);
        // The numeric keyboard limits input to digits; isSmsCode then requires exactly six of
        // them.
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsCodeInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            protected void onValueChanged(String value) {
                updateSmsState(value);
            }
        });

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.BELOW, phoneInput.getId());
        // ALIGN_LEFT phoneInput lines the code box up with the input column, even though this row
        // has no label to the left.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, phoneInput.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, sendSmsButton.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 24f);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 8f);

        parent.addView(smsCodeInput, layoutParams);

        smsCodeError = createErrorText(context);
        smsCodeError.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, smsCodeInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, smsCodeInput.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 4f);

        parent.addView(smsCodeError, layoutParams);
    }

    private void initEmailRow(Context context, RelativeLayout parent) {
        emailLabel = createLabel(context, "Email");
        // A letter spacing of 0.5 em widens the short label text.
        emailLabel.setLetterSpacing(0.5f);
        emailLabel.setId(View.generateViewId());
        emailLabel.setGravity(Gravity.CENTER_VERTICAL);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.BELOW, smsCodeInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, nameLabel.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 24f);

        parent.addView(emailLabel, layoutParams);

        emailIcon = createIcon(context);
        emailIcon.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 16f));
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, emailLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, emailLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, nameIcon.getId());

        parent.addView(emailIcon, layoutParams);

        emailInput = createEditText(context, "Hãy nhập email của bạn");
        emailInput.setId(View.generateViewId());
        emailInput.setGravity(Gravity.CENTER_VERTICAL);
        // The email keyboard variant only changes the soft keyboard; validity is still decided by
        // the email check in updateEmailState.
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            protected void onValueChanged(String value) {
                updateEmailState(value);
            }
        });

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, emailLabel.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, emailIcon.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, emailLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, emailLabel.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(context, 8f);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 8f);

        parent.addView(emailInput, layoutParams);

        emailError = createErrorText(context);
        emailError.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, emailLabel.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, emailInput.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 4f);

        parent.addView(emailError, layoutParams);
    }

    /**
     * Mirrors the SMS code row: the icon first, then the send button LEFT_OF the icon, then the
     * input LEFT_OF the button, with matching margins.
     */
    private void initEmailCodeRow(Context context, RelativeLayout parent) {
        emailCodeIcon = createIcon(context);
        emailCodeIcon.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 16f));
        layoutParams.addRule(RelativeLayout.BELOW, emailInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, nameIcon.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 30f);

        parent.addView(emailCodeIcon, layoutParams);

        sendEmailButton = createButton(context, "Gửi mã xác minh");
        sendEmailButton.setId(View.generateViewId());
        sendEmailButton.setOnClickListener(clickListener);

        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 100f), DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.BELOW, emailInput.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, emailCodeIcon.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 24f);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 8f);

        parent.addView(sendEmailButton, layoutParams);

        emailCodeInput = createEditText(context, "Nhập mã xác minh");
        emailCodeInput.setId(View.generateViewId());
        emailCodeInput.setGravity(Gravity.CENTER_VERTICAL);
        // The email code is checked with the same six-digit rule as the SMS code.
        emailCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        emailCodeInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            protected void onValueChanged(String value) {
                updateEmailCodeState(value);
            }
        });

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 32f));
        layoutParams.addRule(RelativeLayout.BELOW, emailInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, emailInput.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, sendEmailButton.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 24f);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 8f);

        parent.addView(emailCodeInput, layoutParams);

        emailCodeError = createErrorText(context);
        emailCodeError.setId(View.generateViewId());

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, emailCodeInput.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, emailCodeInput.getId());
        layoutParams.topMargin = DensityUtils.dp2px(context, 4f);

        parent.addView(emailCodeError, layoutParams);
    }

    /**
     * The submit button is placed below the last code input and centered horizontally. Its 90dp
     * margins above and below leave space at the end of the scrolling content.
     */
    private void initSubmitButton(Context context, RelativeLayout parent) {
        submitButton = new Button(context);
        submitButton.setId(View.generateViewId());
        submitButton.setGravity(Gravity.CENTER);
        // This background is replaced right away by updateSubmitState at the end of this method.
        submitButton.setBackground(ViewStyler.createRoundRect(ColorConfig.sRealNameThemeColor, DensityUtils.dp2px(context, 4f)));
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 16f));
        submitButton.setText("Hoàn thành");
        submitButton.setTextColor(Color.parseColor(ColorConfig.sRealNameBtnTextColor));
        // The click is ignored unless isAllValid holds, even if the button were somehow enabled.
        submitButton.setOnClickListener(clickListener);

        layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 132f), DensityUtils.dp2px(context, 40f));
        layoutParams.addRule(RelativeLayout.BELOW, emailCodeInput.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = DensityUtils.dp2px(context, 90f);
        layoutParams.bottomMargin = DensityUtils.dp2px(context, 90f);

        parent.addView(submitButton, layoutParams);

        // This must come after submitButton exists. All flags are still false here, so the button
        // starts disabled with the translucent background.
        updateSubmitState();
    }

    /**
     * Shared factory for every text input: single line, 8dp horizontal padding, 12dp text, and a
     * stroked round background. Callers add the id, gravity, input type and watchers.
     */
    private EditText createEditText(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 12f));
        editText.setTextColor(Color.parseColor(ColorConfig.sRealNameRegularTextColor));
        editText.setHintTextColor(Color.parseColor(ColorConfig.sRealNameInputBarHintColor));
        editText.setBackground(ViewStyler.createStrokeRoundRectDrawable(ColorConfig.sRealNameInputBarBgColor,
                ColorConfig.sRealNameInputBarStrokeColor, DensityUtils.dp2px(context, 1f), DensityUtils.dp2px(context, 4f)));
        editText.setPadding(DensityUtils.dp2px(context, 8f), 0, DensityUtils.dp2px(context, 8f), 0);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        editText.setSingleLine(true);
        return editText;
    }

    /**
     * The checked and unchecked images are loaded by file name and placed to the left of the text.
     */
    private CustomCheckBox createCheckBox(Context context, String text) {
        CustomCheckBox checkBox = new CustomCheckBox(context);
        checkBox.setText(text);
        checkBox.setTextColor(Color.parseColor(ColorConfig.sRealNameRegularTextColor));
        checkBox.setImagePosition(CustomCheckBox.ImagePosition.LEFT);
        checkBox.setButtonDrawable(DrawableLoader.load("ic_rn_checked.png"),
                DrawableLoader.load("ic_rn_unchecked.png"));
        return checkBox;
    }

    /**
     * Each icon starts in the unsuccessful state; setFieldState swaps the image when validity
     * changes.
     */
    private ImageView createIcon(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableLoader.load("ic_rn_unsuccessful.png"));
        return imageView;
    }

    /**
     * Error text starts INVISIBLE, so it holds space until setFieldState first shows it or sets it
     * to GONE.
     */
    private TextView createErrorText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 10f));
        textView.setTextColor(Color.parseColor(ColorConfig.sRealNameErrorTextColor));
        textView.setVisibility(View.INVISIBLE);

        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = DensityUtils.dp2px(context, 4f);
        textView.setLayoutParams(linearParams);
        return textView;
    }

    /**
     * Send buttons start disabled because styleButton is called with false; the update methods and
     * countdown end are the only places that enable them.
     */
    private Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 12f));
        button.setTextColor(Color.parseColor(ColorConfig.sRealNameBtnTextColor));
        styleButton(context, button, false);
        return button;
    }

    /**
     * Each label gets the same fixed width value and black 12dp text, so all rows share one label
     * style.
     */
    private FixedWidthLabelTextView createLabel(Context context, String text) {
        FixedWidthLabelTextView textView = new FixedWidthLabelTextView(context);
        textView.setFixedWidth(72);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 12f));
        textView.setTextColor(Color.BLACK);
        textView.setText(text);
        ViewStyler.applyTextStyle(textView);
        return textView;
    }

    /**
     * The background and the enabled state change together: the theme color when enabled, a fixed
     * gray when disabled.
     */
    private void styleButton(Context context, Button button, boolean isEnabled) {
        if (isEnabled) {
            ViewStyler.setRoundBackground(button, ColorConfig.sRealNameThemeColor, DensityUtils.dp2px(context, 4f));
        } else {
            ViewStyler.setRoundBackground(button, "#FF707070", DensityUtils.dp2px(context, 4f));
        }
        button.setEnabled(isEnabled);
    }

    /**
     * Any non-empty trimmed name is valid. An empty name clears the flag and passes an empty
     * message, which hides the error text instead of showing one.
     */
    private void updateNameState(String value) {
        if (Ut.isStringEmpty(value)) {
            setFieldState(nameIcon, nameError, false, "");
            nameValid = false;
        } else {
            setFieldState(nameIcon, nameError, true, "");
            nameValid = true;
        }
    }

    /**
     * Splits on '-' if the text contains one, otherwise on '/', and reads the parts as year,
     * month, day. Example: "2000-05-17" gives 2000, 5, 17. Text with fewer than three parts or a
     * non-numeric part throws, and the catch below reports a format error.
     */
    private void updateBirthState(String value) {
        if (Ut.isStringEmpty(value)) {
            setFieldState(birthIcon, birthError, false, "");
            birthValid = false;
        } else {
            try {
                String[] parts = value.split(value.contains("-") ? "-" : "/");
                int year = Integer.parseInt(parts[0]);
                int month = Integer.parseInt(parts[1]);
                int day = Integer.parseInt(parts[2]);
                Calendar now = Calendar.getInstance();
                Calendar birthday = Calendar.getInstance();
                // Calendar months start at zero, hence month - 1. The default Calendar is lenient,
                // so an out-of-range value such as month 13 rolls into the next year instead of
                // throwing.
                birthday.set(year, month - 1, day);
                // The age is the year
                // difference, reduced by one if this year's birthday has not yet come. Example: a
                // person born 18 years ago on the 11th of the current month, checked on the 10th,
                // gets 18 - 1 = 17 and is rejected.
                int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
                if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH) ||
                        (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
                // Below 18 the field is invalid and shows the age message; 18 or older marks it
                // valid and hides the error.
                if (age < 18) {
                    setFieldState(birthIcon, birthError, false, "Chưa đủ 18 tuổi");
                    birthValid = false;
                } else {
                    setFieldState(birthIcon, birthError, true, "");
                    birthValid = true;
                }
            } catch (Exception e) {
                setFieldState(birthIcon, birthError, false, "định dạng lỗi");
                birthValid = false;
            }
        }
    }

    /**
     * Drives both the phone flag and the SMS send button. Example: "1234567890" has ten digits and
     * enables the button; "123456789" shows the format error and keeps the button disabled.
     */
    private void updatePhoneState(String value) {
        if (Ut.isStringEmpty(value)) {
            setFieldState(phoneIcon, phoneError, false, "");
            // updateSendButton does nothing while the SMS countdown runs, so typing during a
            // countdown cannot enable the button early.
            updateSendButton(sendSmsButton, true, false);
            phoneValid = false;
        } else if (!isPhoneNumber(value)) {
            setFieldState(phoneIcon, phoneError, false, "định dạng lỗi");
            updateSendButton(sendSmsButton, true, false);
            phoneValid = false;
        } else {
            setFieldState(phoneIcon, phoneError, true, "");
            updateSendButton(sendSmsButton, true, true);
            phoneValid = true;
        }
    }

    /**
     * Only the flag and icon change here; the SMS send button depends on the phone field, not on
     * the code. Example: "123456" is valid and "12345" shows the format error.
     */
    private void updateSmsState(String value) {
        if (Ut.isStringEmpty(value)) {
            setFieldState(smsIcon, smsCodeError, false, "");
            smsValid = false;
        } else if (!isSmsCode(value)) {
            setFieldState(smsIcon, smsCodeError, false, "định dạng lỗi");
            smsValid = false;
        } else {
            setFieldState(smsIcon, smsCodeError, true, "");
            smsValid = true;
        }
    }

    /**
     * Same three-way check as the phone field, using Ut.isEmail and driving sendEmailButton with
     * the email timer.
     */
    private void updateEmailState(String value) {
        if (Ut.isStringEmpty(value)) {
            setFieldState(emailIcon, emailError, false, "");
            updateSendButton(sendEmailButton, false, false);
            emailValid = false;
        } else if (!Ut.isEmail(value)) {
            setFieldState(emailIcon, emailError, false, "định dạng lỗi");
            updateSendButton(sendEmailButton, false, false);
            emailValid = false;
        } else {
            setFieldState(emailIcon, emailError, true, "");
            updateSendButton(sendEmailButton, false, true);
            emailValid = true;
        }
    }

    /**
     * Same six-digit rule as the SMS code, applied to the email code field.
     */
    final void updateEmailCodeState(String value) {
        if (Ut.isStringEmpty(value)) {
            setFieldState(emailCodeIcon, emailCodeError, false, "");
            emailCodeValid = false;
        } else if (!isSmsCode(value)) {
            setFieldState(emailCodeIcon, emailCodeError, false, "định dạng lỗi");
            emailCodeValid = false;
        } else {
            setFieldState(emailCodeIcon, emailCodeError, true, "");
            emailCodeValid = true;
        }
    }

    /**
     * Both views are null-checked. The error line is shown, with a leading '*', only when the
     * field is invalid and the message is non-empty. In every other case, including valid input,
     * it becomes GONE.
     */
    private void setFieldState(ImageView imageView, TextView errorText, boolean isValid, String errorMessage) {
        if (imageView != null) {
            if (isValid) {
                imageView.setImageDrawable(DrawableLoader.load("ic_rn_successful.png"));
            } else {
                imageView.setImageDrawable(DrawableLoader.load("ic_rn_unsuccessful.png"));
            }
        }

        if (errorText != null) {
            if (!isValid && !Ut.isStringEmpty(errorMessage)) {
                errorText.setText("*" + errorMessage);
                errorText.setVisibility(View.VISIBLE);
            } else {
                errorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches between the theme color and its translucent variant, so the disabled look matches
     * setEnabled(false).
     */
    private void updateSubmitState() {
        if (isAllValid()) {
            submitButton.setEnabled(true);
            submitButton.setBackground(ViewStyler.createRoundRect(ColorConfig.sRealNameThemeColor, DensityUtils.dp2px(getContext(), 4f)));
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackground(ViewStyler.createRoundRect(ColorConfig.sRealNameThemeTranslucentColor, DensityUtils.dp2px(getContext(), 4f)));
        }
    }

    /**
     * Pattern.matches tests the whole string, and Java's \d matches only ASCII digits by default,
     * so exactly ten characters from 0 to 9 are required.
     */
    private boolean isPhoneNumber(String str) {
        return Pattern.matches("^\\d{10}$", str);
    }

    /**
     * Used for both the SMS code and the email code: exactly six ASCII digits.
     */
    private boolean isSmsCode(String str) {
        return Pattern.matches("^\\d{6}$", str);
    }

    /**
     * isSms picks which timer to check. While that timer is running, the button keeps the disabled
     * style set by startCountdown.
     */
    private void updateSendButton(Button button, boolean isSms, boolean enabled) {
        if (!isTimerRunning(isSms)) {
            styleButton(getContext(), button, enabled);
        }
    }

    /**
     * The request carries the real name, so an empty name stops it here and shows a name error
     * instead. Phone validity is not checked again; the button is only enabled while the phone is
     * valid.
     */
    private void requestSmsCode() {
        if (!nameValid) {
            Ut.logBaseI("RealNameView", "姓名未输入，无法发送手机验证码");
            setFieldState(nameIcon, nameError, false, "Hãy nhập họ tên của bạn");
            return;
        }
        Ut.logBaseI("RealNameView", "发送手机验证码");
        // The loading dialog is dismissed in both HTTP callbacks below, before the body is parsed.
        LoadingDialog.show(getContext());
        // The shared headers and params are copied into the request, and the trimmed name and
        // phone are added on top.
        CommonParams commonRequestParams = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpRequest httpRequest = new HttpRequest.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(NetConfig.sRealNameTravelletSmsCodeUrl)
                .headers(commonRequestParams.getHeaders())
                .params(commonRequestParams.getParams())
                .addParam("real_name", nameInput.getText().toString().trim())
                .addParam("mobile_no", phoneInput.getText().toString().trim())
                .build();
        // Uses a helper built with a timeout of 10, while submitVerify uses the default helper.
        HttpHelper.withTimeout(10).execute(
            httpRequest,
            new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    LoadingDialog.dismiss(getContext());
                    // The parser decides from the body whether the call succeeded, failed with a
                    // server message, or threw, and calls back accordingly.
                    JsonResponseParser.parse(response.getBody(), new JsonResponseParser.JsonCallback() {

                        @Override
                        public void onSuccess(Object result) {
                            // The result is cast to JSONObject; the send handler does not read its
                            // contents.
                            handleSendSuccess((JSONObject) result);
                        }

                        public void handleSendSuccess(JSONObject json) {
                            // The countdown starts only after the server reports success, so a
                            // failed send leaves the button enabled for another try.
                            startCountdown(sendSmsButton, true);
                            EventTracker.trackEvent(getContext(), "realname", "rn_send_sms_code_succ", "");
                        }

                        @Override
                        public void onFailed(String message, JSONObject json) {
                            Ut.logBaseE("RealNameView", "发送失败：" + message);
                            Ut.toastCenterRoundRectMsg(getContext(), message);
                            EventTracker.trackEvent(getContext(), "realname", "rn_send_sms_code_failed", message);
                        }

                        @Override
                        public void onException(Exception exception) {
                            Ut.logBaseException("RealNameView", exception);
                            EventTracker.trackEvent(getContext(), "realname", "rn_send_sms_code_failed", "Exception: " + exception.getMessage());
                        }
                    });
                }

                @Override
                public void onFailure(HttpError error) {
                    LoadingDialog.dismiss(getContext());
                    Ut.logBaseE("RealNameView", "发送手机验证码失败：" + error.getCode() + ", msg:" + error.getMessage());
                    Ut.toastCenterRoundRectMsg(getContext(), "Gửi mã xác minh thất bại");
                    EventTracker.trackEvent(getContext(), "realname", "rn_send_sms_code_failed", "HttpException: " + error.getMessage());
                }
            }
        );
    }

    /**
     * Sending the email code takes two steps: EmailVerifyHelper runs a verification check first,
     * and its results are then passed to sendEmailCode. The loading dialog stays up across both
     * steps. It is dismissed on load error, verify failure or cancel here, or in sendEmailCode's
     * callbacks otherwise.
     */
    private void requestEmailCode() {
        Ut.logBaseI("RealNameView", "发送邮箱验证码");
        LoadingDialog.show(getContext());
        EmailVerifyHelper.getInstance().startVerify(getContext(), emailInput.getText().toString().trim(), "", new EmailVerifyHelper.EmailVerifyCallback() {

            @Override
            public void onLoadErr(String message) {
                LoadingDialog.dismiss(getContext());
                // The toast text comes from StringResource, looked up by the given key.
                Ut.toastCenterRoundRectMsg(getContext(), StringResource.getString("驗證碼加載失敗"));
                Ut.logBaseE("RealNameView", "onLoadErr:" + message);
                EventTracker.trackEvent(getContext(), "realname", "rn_send_email_code_failed", "onLoadErr");
            }

            @Override
            public void onVerifySuc(String token, String code, String ticket, String randStr, String extra, String json) {
                Ut.logBaseI("RealNameView", "onVerifySuc:" + token);
                sendEmailCode(getContext(), ticket, randStr, code, token);
            }

            @Override
            public void onVerifyFail(String message, String code, String json) {
                LoadingDialog.dismiss(getContext());
                Ut.toastCenterRoundRectMsg(getContext(), StringResource.getString("驗證錯誤，請您稍後重試"));
                Ut.logBaseE("RealNameView", "onVerifyFail:" + message + ",json:" + json);
                EventTracker.trackEvent(getContext(), "realname", "rn_send_email_code_failed", "onVerifyFail " + message + ",json:" + json);
            }

            @Override
            public void onVerifyCancel(String message) {
                LoadingDialog.dismiss(getContext());
                Ut.logBaseI("RealNameView", "onVerifyCancel:" + message);
            }

            @Override
            public void onNoVerify(String token) {
                Ut.logBaseI("RealNameView", "onNoVerify:" + token);
                sendEmailCode(getContext(), "", "", "", token);
            }
        });
    }

    /**
     * Sends the code for the REAL_NAME login type. The dialog and toasts use the context passed
     * in, and the countdown starts only on success.
     */
    private void sendEmailCode(Context context, String ticket, String randStr, String code, String token) {
        BaseLoginAdapterImpl.getInstance().sendEmailVerify(context, emailInput.getText().toString().trim(), ticket, randStr, code, token, LoginType.REAL_NAME, new EmailSendCallback() {

            @Override
            public void onSuccess(String message) {
                LoadingDialog.dismiss(context);
                startCountdown(sendEmailButton, false);
                EventTracker.trackEvent(getContext(), "realname", "rn_send_email_code_succ", "");
            }

            @Override
            public void onFailed(String message) {
                LoadingDialog.dismiss(context);
                Ut.toastCenterRoundRectMsg(context, message);
                EventTracker.trackEvent(getContext(), "realname", "rn_send_email_code_failed", message);
            }
        });
    }

    /**
     * Disables the button, then counts down 30000 ms in 1000 ms ticks. Each tick shows the whole
     * seconds left, using integer division, so 12500 ms left shows 12.
     */
    private void startCountdown(Button button, boolean isSms) {
        styleButton(getContext(), button, false);
        CountDownTimer timer = new CountDownTimer(30000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(String.format("Gửi lại (%d s)", (millisUntilFinished / 1000L)));
            }

            @Override
            public void onFinish() {
                // The timer field is cleared before re-styling, so isTimerRunning already reports
                // false. The button is enabled again only if its field is still valid, so a phone
                // or email made invalid during the countdown keeps it disabled.
                button.setText("Gửi mã xác minh");
                if (isSms) {
                    smsTimer = null;
                    if (phoneValid) {
                        styleButton(getContext(), button, true);
                    }
                } else {
                    emailTimer = null;
                    if (emailValid) {
                        styleButton(getContext(), button, true);
                    }
                }
            }
        };
        // An earlier timer for the same button is cancelled before the new one replaces it. A
        // cancelled CountDownTimer does not call onFinish, so the old one cannot reset the field
        // or the button text.
        if (isSms) {
            if (smsTimer != null) {
                smsTimer.cancel();
            }
            smsTimer = timer;
        } else {
            if (emailTimer != null) {
                emailTimer.cancel();
            }
            emailTimer = timer;
        }
        // The field is assigned before start, so isTimerRunning is true from the first tick.
        timer.start();
    }

    /**
     * Cancelling and clearing both timers stops ticks from updating a detached view. The dialog is
     * dismissed in case a request is still pending.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        if (emailTimer != null) {
            emailTimer.cancel();
            emailTimer = null;
        }
        LoadingDialog.dismiss(getContext());
    }

    /**
     * Buttons are told apart by reference. Submit checks isAllValid again before sending.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == submitButton) {
                if (isAllValid()) {
                    submitVerify();
                }
            } else if (view == sendSmsButton) {
                requestSmsCode();
            } else if (view == sendEmailButton) {
                requestEmailCode();
            }
        }
    };

    /**
     * Reads every field at the moment of submit. Gender maps the checked box to M, F or S. The
     * birth date loses its separators, so "2000-05-17" becomes "20000517".
     */
    private void submitVerify() {
        Ut.logBaseI("RealNameView", "提交实名认证");
        LoadingDialog.show(getContext());
        String gender = maleCheck.isChecked() ? "M" :
                femaleCheck.isChecked() ? "F" :
                secretCheck.isChecked() ? "S" : "N";
        String birthdate = birthInput.getText().toString().trim().replace("-", "").replace("/", "");
        CommonParams commonRequestParams = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpRequest httpRequest = new HttpRequest.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(NetConfig.sRealNameTravelletVerifyUrl)
                .headers(commonRequestParams.getHeaders())
                .params(commonRequestParams.getParams())
                .addParam("real_name", nameInput.getText().toString().trim())
                .addParam("gender", gender)
                .addParam("birthdate", birthdate)
                .addParam("mobile_no", phoneInput.getText().toString().trim())
                .addParam("mobile_otp", smsCodeInput.getText().toString().trim())
                .addParam("email", emailInput.getText().toString().trim())
                .addParam("email_verify_code", emailCodeInput.getText().toString().trim())
                .build();
        // Uses the default HTTP helper, without the timeout set for the SMS request.
        HttpHelper.getDefault().execute(
                httpRequest,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        LoadingDialog.dismiss(getContext());
                        JsonResponseParser.parse(response.getBody(), new JsonResponseParser.JsonCallback() {

                            @Override
                            public void onSuccess(Object result) {
                                handleVerifyResult((JSONObject) result);
                            }

                            public void handleVerifyResult(JSONObject json) {
                                try {
                                    // Only the exact value "yes" counts as success. A missing key
                                    // gives the default, so it takes the failure branch.
                                    String rnsStatus = Ut.getJsonString(json, "rns_status", "");
                                    if ("yes".equals(rnsStatus)) {
                                        Ut.logBaseI("RealNameView", "实名认证成功");
                                        Ut.toastCenterRoundRectMsg(getContext(), "Hoàn thành xác minh");
                                        EventTracker.trackEvent(getContext(), "realname", "rn_verify_succ", "");
                                        if (listener != null) {
                                            listener.onVerified();
                                        }
                                    } else {
                                        Ut.logBaseE("RealNameView", "实名认证失败，返回状态：" + rnsStatus);
                                        Ut.toastCenterRoundRectMsg(getContext(), "Lỗi, thử lại!");
                                        EventTracker.trackEvent(getContext(), "realname", "rn_verify_failed", "rns_status:" + rnsStatus);
                                    }
                                } catch (Exception e) {
                                    Ut.logBaseException("RealNameView", e);
                                    Ut.toastCenterRoundRectMsg(getContext(), "Lỗi, thử lại!");
                                    EventTracker.trackEvent(getContext(), "realname", "rn_verify_failed", "parse error:" + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailed(String message, JSONObject json) {
                                Ut.logBaseE("RealNameView", "实名认证失败：" + message);
                                EventTracker.trackEvent(getContext(), "realname", "rn_verify_failed", "resultMsg:" + message);
                                // Server codes 4001, 4002 and 4003 mark the email code, SMS code
                                // or birth field invalid with the server's message and disable
                                // submit. A later edit or date pick recomputes that flag. Any
                                // other code, or a missing one that falls back to -1, shows a
                                // toast instead.
                                switch (json.optInt("code", -1)) {
                                    case 4001:
                                        setFieldState(emailCodeIcon, emailCodeError, false, message);
                                        emailCodeValid = false;
                                        updateSubmitState();
                                        break;
                                    case 4002:
                                        setFieldState(smsIcon, smsCodeError, false, message);
                                        smsValid = false;
                                        updateSubmitState();
                                        break;
                                    case 4003:
                                        setFieldState(birthIcon, birthError, false, message);
                                        birthValid = false;
                                        updateSubmitState();
                                        break;
                                    default:
                                        // An empty server message is replaced with the generic
                                        // retry text, so the toast is never blank.
                                        if (Ut.isStringEmpty(message)) {
                                            message = "Lỗi, thử lại!";
                                        }
                                        Ut.toastCenterRoundRectMsg(getContext(), message);
                                        break;
                                }
                            }

                            @Override
                            public void onException(Exception exception) {
                                Ut.logBaseException("RealNameView", exception);
                                Ut.toastCenterRoundRectMsg(getContext(), "Lỗi, thử lại!");
                                EventTracker.trackEvent(getContext(), "realname", "rn_verify_failed", "verify exception:" + exception.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        LoadingDialog.dismiss(getContext());
                        Ut.logBaseE("RealNameView", "提交实名认证失败：" + error.getCode() + ", msg:" + error.getMessage());
                        Ut.toastCenterRoundRectMsg(getContext(), "Lỗi, thử lại!");
                        EventTracker.trackEvent(getContext(), "realname", "rn_verify_failed", "verify error:" + error.getMessage());
                    }
                }
        );
    }

    /**
     * A running countdown is signalled only by a non-null timer field; startCountdown sets it, and
     * onFinish and onDetachedFromWindow clear it.
     */
    private boolean isTimerRunning(boolean isSms) {
        return isSms ? smsTimer != null : emailTimer != null;
    }

    /**
     * Gender is not included because the checkbox listeners always keep one box checked.
     */
    private boolean isAllValid() {
        return nameValid && birthValid && phoneValid && smsValid && emailValid && emailCodeValid;
    }

    /**
     * An inner class, so its afterTextChanged can call the enclosing view's updateSubmitState.
     * Subclasses only supply the per-field check.
     */
    abstract class TextWatcherAdapter implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed before the check, so whitespace-only input reaches it as an
            // empty string. The field update runs before updateSubmitState so the submit check
            // reads the new flag.
            onValueChanged(s.toString().trim());
            updateSubmitState();
        }

        protected abstract void onValueChanged(String value);
    }

}
