/*
 * Builds a full-window dialog that shows a web page inside a white rounded box with a title, a
 * close button and a hidden refresh button, and reports the user's touches and the box's size and
 * position to a listener. init builds the dialog, the view tree, the web view and a loading timer
 * in that order. showCaptcha then shows the dialog, and captchaOpen starts the clock that touch
 * reports measure from. Touches on the decor view and on the web view both go to
 * parseOnTouchEvent, which counts presses, throttles moves and forwards down, move and up events
 * with raw screen coordinates. Unless hideLoadingView runs first, the timer reveals a loading
 * message, and any dismissal stops the timer, releases the web view, notifies the listener and
 * then drops it.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelor.common.fromfn.web.base.ui.Config;
import com.lanvelor.common.fromfn.web.base.ui.FNDialog;
import com.lanvelor.common.fromfn.web.base.ui.FNWebView;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

public class CaptchaDialog {
    /**
     * View ids for the close button and the title, so that the refresh button's LEFT_OF rule and
     * the content area's BELOW rule can resolve against them.
     */
    public static final int ID_BTN_CLOSE = 83922945;
    public static final int ID_TV_TITLE = 83922946;
    /**
     * Box size in dp before conversion, which initView clamps to the screen less a 10 dp margin on
     * each side. These fields are static and mutable, so a change affects every instance built
     * afterwards.
     */
    public static int FRAME_WIDTH_LANDSCAPE = 289;
    public static int FRAME_HEIGHT_LANDSCAPE = 260;
    /**
     * Each button is this value plus 24 dp square, and its 12 dp padding on every side leaves the
     * icon at this size, for example 18 + 24 = 42 dp.
     */
    public static int BTN_CLOSE_SIZE = 18;
    protected Dialog mDialog;
    /**
     * 边框内部padding值（左）
     */
    public int FRAME_PADDING_LEFT = 18;

    /**
     * Inner area holding the web view and the loading text. Its left and top inside the box are
     * copied into mX and mY on each layout.
     */
    public RelativeLayout mLayoutContent;
    private TextView mTvTitle;
    public ImageButton btnClose;
    public ImageButton btnRefresh;
    FNWebView mWebView;
    public TextView mLoadingView;

    /**
     * Delay in milliseconds before the timer shows the loading text. init overwrites this default
     * before the timer is created.
     */
    public long mLoadingTime = 9000;
    public CountDownTimer timer;

    private int clickCount;// 点击次数
    private long lastPostMoveTime;// 上次move事件的发送时间
    /**
     * Box size in pixels after clamping. A touch outside 0..mWidth by 0..mHeight is flagged in the
     * touch reports.
     */
    private int mWidth;
    private int mHeight;
    private int mDialogRawX;// 验证码相对于屏幕左上角的x坐标
    private int mDialogRawY;
    /**
     * Set by captchaOpen. While it is still 0, the elapsed time sent with touches is the whole
     * epoch time in seconds.
     */
    private long captchaShowStartTime;
    // 内容区域相对于对话框的偏移
    int mX;
    int mY;


    /**
     * Shared by both buttons. Close notifies the listener before dismissing, so onClickClose
     * arrives before onDialogDismiss.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnClose) {
                if (null != captchaDialogListener) {
                    captchaDialogListener.onClickClose();
                }
                dismiss();
                LogUtil.i("点击了验证码关闭按钮");
            } else if (v == btnRefresh) {
                refreshCaptcha();
                LogUtil.i("点击了验证码刷新按钮");
            }
        }
    };

    public CaptchaDialog() {

    }

    /**
     * The order matters. initView needs mDialog from initDialog, initWebView adds into
     * mLayoutContent from initView, and the timer starts last. A listener must be set before this
     * call to receive the first size report.
     */
    public void init(Context context, String url, long loadingTime) {
        // initTimer reads this field, so it must be stored before the timer is built.
        this.mLoadingTime = loadingTime;
        initDialog(context);
        initView(context);
        initWebView(context, url);
        initTimer();
    }

    /**
     * Adds a web view that fills the content area and starts loading the url. It then adds a
     * hidden, centred loading text after it, so the text draws above the page.
     */
    private void initWebView(Context context, String url) {
        final FNWebView webView = new FNWebView(context);
        WebSettings settings = webView.getSettings();
        // No cache, so each load and reload fetches the page again; file access is turned off.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);

        webView.setWebViewClient(new CaptchaWebClient(webView));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Transparent so the white box shows through until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        mLayoutContent.addView(webView, rlp);
        webView.loadUrl(url);
        mWebView = webView;

        final TextView loadingView = new TextView(context);
        loadingView.setText("努力加载中，请稍等...");
        // Stays hidden until the timer's onFinish shows it.
        loadingView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams loadingViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(loadingViewParam);
        mLayoutContent.addView(loadingView);
        mLoadingView = loadingView;

        // Web view coordinates are local to the web view, and adding mX and mY moves them into box
        // coordinates. Returning false leaves the event to the web view.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                parseOnTouchEvent(event, mX, mY);
                return false;
            }
        });

    }

    /**
     * Nulls the field after cancelling, so a later call, such as the dismiss listener running
     * after hideLoadingView, skips the cancel.
     */
    final void closeTimer() {
        if (timer !=null){
            timer.cancel();
            timer = null;
        }
    }
    // 上报点击事件(x y是瞬时坐标)
   final void parseOnTouchEvent(MotionEvent event, int offsetX, int offsetY) {
        // Each point is checked against 0..mWidth and 0..mHeight, and a point outside that range
        // on any side sets hasClickDialog to true. Decor touches arrive with zero offsets.
        float curX = event.getX()+offsetX;
        float curY = event.getY()+offsetY;
        boolean hasClickDialog = false;
        if (curX < 0 || curY < 0 || curX > mWidth || curY > mHeight) {
            hasClickDialog = true;
        }
        // Sent as whole seconds through diff / 1000, so 2750 ms is reported as 2.
        long diff = System.currentTimeMillis() - captchaShowStartTime;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On a down event, the touched view's screen origin minus the content offset gives the
            // dialog box's screen corner. For example, a web view at raw x 420 with offsetX 27 gives
            // 393. Touches on the decor view pass offset 0, so there it is the window origin.
            mDialogRawX = (int)(event.getRawX() - event.getX()) - offsetX;
            mDialogRawY = (int)(event.getRawY() - event.getY()) - offsetY;
            // 开始一次新的点击事件
            clickCount++;
            // Starting the throttle at the press means the first move report comes more than 185
            // ms after the down.
            lastPostMoveTime = System.currentTimeMillis();
            // 按下
            if (null != captchaDialogListener){
                // Action codes 1, 2 and 3 are down, move and up, and raw coordinates are truncated
                // to long. The size report follows each down because mDialogRawX and mDialogRawY
                // were just recomputed.
                captchaDialogListener.onTouchAction(diff / 1000, clickCount, 1, hasClickDialog, (long) event.getRawX(), (long) event.getRawY());
                captchaDialogListener.onCaptchaDialogSizeData(mWidth, mHeight, mDialogRawX, mDialogRawY);
            }

        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // 滑动
            // 每185毫秒最多发送一个move事件
            if (System.currentTimeMillis() - lastPostMoveTime > 185) {
                // Updated only when a move is actually sent, so skipped moves do not push the
                // window forward.
                lastPostMoveTime = System.currentTimeMillis();
                if (null != captchaDialogListener){
                    captchaDialogListener.onTouchAction(diff / 1000, clickCount, 2, hasClickDialog, (long) event.getRawX(), (long) event.getRawY());
                }
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()){
            // 抬起
            if (null != captchaDialogListener){
                // Only down, move and up are reported; cancel and any other action send nothing.
                captchaDialogListener.onTouchAction(diff / 1000, clickCount, 3, hasClickDialog, (long) event.getRawX(), (long) event.getRawY());
            }
        }
    }

    /**
     * Needs mDialog from initDialog. It builds a window-filling frame holding a centred box, with
     * close at the top right, refresh to its left, the title at the top left and the content area
     * below the title. It then reports an estimated size and corner.
     */
    public void initView(Context context) {

        // Runs before every Config size, screen and drawable call below.
        Config.init(context);
        // Reset so that press numbering for this dialog starts at 1.
        clickCount = 0;
        FrameLayout mFrameRootLayout = new FrameLayout(context);
        mDialog.setContentView(mFrameRootLayout);

        // Touches that reach the decor view are parsed with zero offset. Returning false keeps
        // normal dispatch.
        mDialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                parseOnTouchEvent(event, 0, 0);
                return false;
            }
        });

        RelativeLayout mContentRoot = new RelativeLayout(context);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        param.width = Config.dpiToPx(FRAME_WIDTH_LANDSCAPE);
        param.height = Config.dpiToPx(FRAME_HEIGHT_LANDSCAPE);
        // If dpiToPx returns 867 for the width and 30 for the margin, a 720 px wide screen caps
        // the width at 720 - 60 = 660.
        int maxWidth = Config.screenWidth - Config.dpiToPx(10.0F) * 2;
        int maxHeight = Config.screenHeight - Config.dpiToPx(10.0F) * 2;
        if (param.width > maxWidth) {
            param.width = maxWidth;
        }
        if (param.height > maxHeight) {
            param.height = maxHeight;
        }

        // Estimate that assumes the box is centred in a screen-sized window; the first down event
        // replaces it with a measured value. For example, a 1080 px screen and a 660 px box give
        // (1080 - 660) / 2 = 210.
        mDialogRawX = (Config.screenWidth - param.width) / 2;
        mDialogRawY = (Config.screenHeight - param.height) / 2;
        mWidth = param.width;
        mHeight = param.height;
        if (null != captchaDialogListener){
            captchaDialogListener.onCaptchaDialogSizeData(mWidth, mHeight, mDialogRawX, mDialogRawY);
        }
        mContentRoot.setLayoutParams(param);
        mContentRoot.setGravity(Gravity.CENTER_HORIZONTAL);

        int cornerRadius = Config.dpiToPx(5.0F);
        // Two equal colours give a plain white fill, and the corner radius rounds it.
        GradientDrawable rootDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE,
                Color.WHITE});
        rootDrawable.setCornerRadius(cornerRadius);
        mContentRoot.setBackgroundDrawable(rootDrawable);

        mFrameRootLayout.addView(mContentRoot);

        // 关闭按钮
        btnClose = new ImageButton(context);
        btnClose.setImageDrawable(Config.getDrawable("exit_dlg_btn_close.png"));
        int buttonPadding = Config.dpiToPx(12);
        btnClose.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.width = Config.dpiToPx(BTN_CLOSE_SIZE + 24);
        closeParams.height = Config.dpiToPx(BTN_CLOSE_SIZE + 24);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // 18 - 12 = 6 dp margins plus the 12 dp padding place the icon 18 dp from the top and
        // right edges.
        closeParams.topMargin = Config.dpiToPx(FRAME_PADDING_LEFT - 12);
        closeParams.rightMargin = Config.dpiToPx(FRAME_PADDING_LEFT - 12);
        btnClose.setLayoutParams(closeParams);
        btnClose.setBackgroundDrawable(null);
        btnClose.setScaleType(ImageView.ScaleType.FIT_XY);
        btnClose.setOnClickListener(onClick);
        // The id must be set before refresh's LEFT_OF rule can position it.
        btnClose.setId(ID_BTN_CLOSE);
        mContentRoot.addView(btnClose);

        /* 刷新按钮 */
        btnRefresh = new ImageButton(context);
        btnRefresh.setImageDrawable(Config.getDrawable("base_login_btn_refresh_red.png"));
        btnRefresh.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshParams.width = Config.dpiToPx(BTN_CLOSE_SIZE + 24);
        refreshParams.height = Config.dpiToPx(BTN_CLOSE_SIZE + 24);
        refreshParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        refreshParams.addRule(RelativeLayout.LEFT_OF, ID_BTN_CLOSE);
        refreshParams.topMargin = Config.dpiToPx(FRAME_PADDING_LEFT - 12);
        btnRefresh.setLayoutParams(refreshParams);
        btnRefresh.setBackgroundDrawable(null);
        btnRefresh.setScaleType(ImageView.ScaleType.FIT_XY);
        btnRefresh.setOnClickListener(onClick);
        mContentRoot.addView(btnRefresh);
        // Built and wired but hidden; refreshCaptcha can still be called directly.
        btnRefresh.setVisibility(View.GONE);



        // 标题
        TextView tvTitle = new TextView(context);
        tvTitle.setText("");
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.topMargin = Config.dpiToPx(FRAME_PADDING_LEFT - 3);
        titleParams.leftMargin = Config.dpiToPx(FRAME_PADDING_LEFT);
        tvTitle.setLayoutParams(titleParams);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(20.0F));
        tvTitle.setTextColor(0xffe0b684);

        tvTitle.setText("安全校验");
        tvTitle.setId(ID_TV_TITLE);
        mContentRoot.addView(tvTitle);
        mTvTitle = tvTitle;
        // Records its own left and top in the box on every layout pass, so mX and mY track layout
        // changes and stay 0 until the first pass.
        RelativeLayout mLayoutContentRoot = new RelativeLayout(context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                if (mLayoutContent != null){
                    mX = mLayoutContent.getLeft();
                    mY = mLayoutContent.getTop();
                }
            }
        };
        RelativeLayout.LayoutParams layoutContentParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutContentParam.addRule(RelativeLayout.BELOW, ID_TV_TITLE);
        layoutContentParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 18 dp margins on the left, right and bottom, and none on top, so the content sits
        // directly below the title.
        layoutContentParam.setMargins(Config.dpiToPx(FRAME_PADDING_LEFT), Config.dpiToPx(0.0F), Config.dpiToPx(FRAME_PADDING_LEFT), Config.dpiToPx(FRAME_PADDING_LEFT));
        mLayoutContentRoot.setLayoutParams(layoutContentParam);
        mContentRoot.addView(mLayoutContentRoot);
        mLayoutContent = mLayoutContentRoot;

    }

    /**
     * Gets the dialog and sizes its window to fill the screen with no animation. The dismiss
     * listener is the single cleanup point.
     */
    private void initDialog(Context context) {
        mDialog = FNDialog.getDialog(context);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The timer is cancelled first, so onFinish cannot run after dismissal. The
                // listener is notified once, then nulled, so later dismissals skip it.
                closeTimer();
                if (mWebView != null) {
                    mWebView.release();
                    mWebView = null;
                }
                if (null != captchaDialogListener) {
                    captchaDialogListener.onDialogDismiss();
                    captchaDialogListener = null;
                }

            }
        });
        // Zero turns off window animations.
        mDialog.getWindow().setWindowAnimations(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The window fills the screen, which the centred-corner estimate in initView assumes.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing before init or after dismiss.
     */
    public void showCaptcha() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * mDialog is cleared, so later dismiss() or showCaptcha() calls do nothing. An instance cannot
     * be shown again without init().
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void refreshCaptcha() {
        if (mWebView != null && mLayoutContent != null) {
            // post queues the reload on the view's UI thread, so callers on other threads do not
            // touch the web view directly.
            mLayoutContent.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });
        }
    }

    public void captchaOpen() {
        // Call this when the captcha appears. It starts the clock for the elapsed seconds sent
        // with each touch.
        captchaShowStartTime = System.currentTimeMillis();
    }

    public void hideLoadingView() {
        // Stops the timer first so its onFinish cannot show the text again. The hiding itself is
        // posted to the UI thread.
        closeTimer();
        if (null != mLoadingView){
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        }

    }

    public void setCloseBtnVisibility(boolean isShow) {
        // Only hides the button; passing true does not show a button that is already hidden.
        if (!isShow && null != btnClose) {
            btnClose.setVisibility(View.GONE);
        }
    }

    public void initTimer() {
        // Ticks every second but does nothing on them; only onFinish acts, once mLoadingTime ms
        // have passed.
        timer = new CountDownTimer(mLoadingTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // 加载超时后显示加载提示
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            }
        }.start();
    }



    /**
     * The dismiss listener nulls this field, so set a new listener before each init.
     */
    CaptchaDialogListener captchaDialogListener;

    public void setCaptchaDialogListener(CaptchaDialogListener captchaDialogListener) {
        this.captchaDialogListener = captchaDialogListener;
    }

    /**
     * timeDiff is in whole seconds, action is 1 for down, 2 for move or 3 for up, and curX and
     * curY are raw screen pixels. The size report gives the box's pixel size and its top-left
     * corner on screen.
     */
    public interface CaptchaDialogListener {
        void onTouchAction(long timeDiff, int clickCount, int action, boolean hasClickDialog, long curX, long curY);

        void onClickClose();

        void onDialogDismiss();

        void onCaptchaDialogSizeData(int width, int height, long x, long y);
    }
}
