/*
 * Proxy activity content that loads a real-name web page and reports on it to a listener kept in
 * static fields. onCreate reads back what start stored, so start must run first, and a missing
 * listener closes the screen at once. A timeout posted after loadUrl is cancelled by a finished
 * page or by a main-frame error. onDestroy also cancels it, clears the listener and calls
 * onRealNameFinish once.
 */
package com.welvaren.base.plugin.base.extension.realname.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvaren.base.plugin.base.proxy.BaseProxyActivity;

import java.util.Arrays;

/**
 * Proxy screen that shows the partner's real-name page. start() puts the URL, orientation and
 * listener into static fields. Closing the screen tells onRealNameFinish, so the caller checks
 * the status again; a page that fails, or is not loaded within TIMEOUT, is told and stays.
 */
public class RealNameWebViewActivity extends BaseProxyActivity {

    static final String PROXY_NAME = "realNameWebViewActivity";
    private static final long TIMEOUT = 30000;

    /**
     * These are static so that they outlive the handoff from start to the proxy host's onCreate.
     */
    private static String sUrl;
    private static String sOrientation;
    private static IRealNameWebViewListener sListener;

    /**
     * A main-looper handler, so the timeout runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs TIMEOUT ms after loadUrl unless it is removed; it only reports and leaves the screen
     * open.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (sListener != null) {
                sListener.onRealNameTimeOut();
            }
        }
    };

    public interface IRealNameWebViewListener {
        void onRealNameFinish();

        void onRealNameLoadError();

        void onRealNameTimeOut();
    }

    public RealNameWebViewActivity(Activity proxyActivity) {
        super(proxyActivity);
    }

    /**
     * orientation: "0" sensor, "1" portrait, "2" landscape, as WelvarenLocalConfig.sWebviewOrientation.
     */
    public static void start(Activity activity, String url, String orientation, IRealNameWebViewListener listener) {
        sUrl = url;
        sOrientation = orientation;
        sListener = listener;
        openSdkActivity(activity, new Intent(), PROXY_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a listener nothing could be told, so the screen closes at once; onDestroy then
        // finds null and reports nothing.
        if (sListener == null) {
            proxyActivity.finish();
            return;
        }
        // The code indexes the orientation table, so "1" gives portrait, "2" landscape and "0"
        // sensor; any other value, or null, gives -1 and keeps the host's orientation.
        int index = Arrays.asList("0", "1", "2").indexOf(sOrientation);
        if (index >= 0) {
            proxyActivity.setRequestedOrientation(new int[]{ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE}[index]);
        }
        WebView webView = new WebView(proxyActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished page only cancels the timeout; success itself is not reported.
                handler.removeCallbacks(timeout);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images are ignored; only a main-frame failure
                // cancels the timeout and is reported.
                if (request.isForMainFrame() && sListener != null) {
                    handler.removeCallbacks(timeout);
                    sListener.onRealNameLoadError();
                }
            }
        });
        proxyActivity.setContentView(webView);
        webView.loadUrl(sUrl);
        // Posted after loadUrl, so a page that finishes within 30000 ms removes it before it runs.
        handler.postDelayed(timeout, TIMEOUT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending timeout is removed, so it cannot report after the screen is gone.
        handler.removeCallbacks(timeout);
        // The listener is cleared before it is called, so a new start made from inside
        // onRealNameFinish keeps its own listener.
        IRealNameWebViewListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.onRealNameFinish();
        }
    }
}
