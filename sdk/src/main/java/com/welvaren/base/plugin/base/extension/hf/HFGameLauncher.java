/*
 * Runs an H5 game as a page of the SDK's host Activity. open stores the URL and orientation in
 * static fields and starts the host under the name hfGameLauncher; onCreate reads them back to set
 * the orientation and build the WebView. Load start, finish and errors, the back key and the
 * page's HFGameFunc bridge all report to HFGameCenter's current callback. onDestroy destroys the
 * view after the base class.
 */
package com.welvaren.base.plugin.base.extension.hf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvaren.base.plugin.base.extension.hf.webview.HFGameFunc;
import com.welvaren.base.plugin.base.proxy.BaseProxyActivity;

/**
 * The page of an H5 game: a full-screen WebView on the SDK's host Activity, turned as the game
 * asks (is_horizontal "1" landscape, "0" portrait, else with the device). Its loading and the
 * page's bridge (HFGameFunc) report to the running game's callback; the back key exits the game.
 */
public class HFGameLauncher extends BaseProxyActivity {

    private static String sUrl;
    private static String sIsHorizontal;
    private WebView webView;

    public HFGameLauncher(Activity proxyActivity) {
        super(proxyActivity);
    }

    public static void open(Activity activity, String url, String isHorizontal) {
        // Static, since the page reads them only in onCreate after openSdkActivity; a second open
        // before that replaces the first one's values.
        sUrl = url;
        sIsHorizontal = isHorizontal;
        openSdkActivity(activity, new Intent(), "hfGameLauncher");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: "1" gives sensor landscape, "0" gives sensor portrait, and null or "2" lets the
        // sensor decide freely.
        proxyActivity.setRequestedOrientation("1".equals(sIsHorizontal) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : "0".equals(sIsHorizontal) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        webView = new WebView(proxyActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new HFGameFunc(proxyActivity), "HFGameFunc");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HFGameCenter.getCallback().onLoadStart(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                HFGameCenter.getCallback().onLoadFinish(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The numeric error code is passed as text along with the WebView's description;
                // for example -2 becomes "-2".
                HFGameCenter.getCallback().onLoadError(String.valueOf(errorCode), description);
            }
        });
        proxyActivity.setContentView(webView);
        webView.loadUrl(sUrl);
    }

    @Override
    public boolean onBackPressed() {
        HFGameCenter.getCallback().onGameExit(null);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
