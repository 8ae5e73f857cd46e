/*
 * Connects one captcha page to one PageListener. The listener is parked in sListener before the
 * client is built; the constructor takes and clears it and registers the client as the script
 * bridge. Page events then reach that listener: readiness when loading finishes, the script's
 * answer through onResult, and failures to load the page itself.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.common.fromfn.web.base.ui.FNWebView;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

/**
 * The captcha page's client. It gives the page the bridge "fnCaptcha" (the page's script calls
 * fnCaptcha.onResult(json) with its answer) and tells its listener, on the main thread, that the
 * page has loaded, what it answered, or that it could not load.
 */
public class CaptchaWebClient extends WebViewClient {

    public interface PageListener {
        void onPageReady(FNWebView page);

        void onPageResult(String json);

        void onPageError(String msg);
    }

    /**
     * Taken by the next client made, that is by the next CaptchaDialog.init: the listener of that
     * captcha. Null: nobody listens.
     */
    public static PageListener sListener;

    private final FNWebView mWebView;
    /**
     * Field initializers run before the constructor body, so this copy is taken before sListener
     * is cleared, and a later captcha's listener never reaches this client.
     */
    private final PageListener mListener = sListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CaptchaWebClient(FNWebView webView) {
        sListener = null;
        mWebView = webView;
        webView.addJavascriptInterface(this, "fnCaptcha");
    }

    @JavascriptInterface
    public void onResult(final String json) {
        LogUtil.i("验证码结果 " + json);
        // Bridge calls arrive on a WebView background thread, so the answer is posted to the main
        // thread before the listener hears it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPageResult(json);
                }
            }
        });
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mListener != null) {
            mListener.onPageReady(mWebView);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of sub-resources such as images are ignored; only the page itself failing is
        // reported.
        if (request.isForMainFrame() && mListener != null) {
            mListener.onPageError(String.valueOf(error.getDescription()));
        }
    }
}
