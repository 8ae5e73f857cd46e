/*
 * Builds its whole layout in the constructor: a horizontal bar with a weighted title and a 32 dp
 * close image, over a WebView that fills the rest of the height and starts loading at once.
 * setTitle is redirected to the bar's TextView, and both show helpers set it before showing.
 * cancel is the one place the listener is told, and the close button and the back key both reach
 * it.
 */
package com.welvaren.base.plugin.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.net.WelvarenDialogListener;

/**
 * A web page in a full-screen dialog under a dark title bar with a close button. Closing it by the button or the back key tells the listener, if any.
 */
public class WebDialog extends Dialog {

    private final WelvarenDialogListener listener;
    private final TextView titleView;

    public WebDialog(Context context, String url, WelvarenDialogListener listener) {
        // A full-screen theme without the platform's title bar, so the custom bar is the only
        // title.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.listener = listener;
        int padding = DensityUtils.dip2px(context, 10);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF222222);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 lets the title take all the width the close button leaves.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(context);
        close.setImageDrawable(DrawableLoader.loadDrawable(context, "base_webview_btn_close.png"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the override below tells the listener.
                cancel();
            }
        });
        int size = DensityUtils.dip2px(context, 32);
        bar.addView(close, new LinearLayout.LayoutParams(size, size));

        WebView webView = new WebView(context);
        // Turned on for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the page all the height below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes only to the bar's TextView, not to the window title.
        titleView.setText(title);
    }

    /**
     * Shows the dialog under the title.
     */
    public void show(String title) {
        setTitle(title);
        show();
    }

    public void showWithTitle(String title) {
        show(title);
    }

    @Override
    public void cancel() {
        // super.cancel dismisses the dialog first, and the listener runs after that. The back key
        // reaches this method through Dialog's own back handling.
        super.cancel();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
