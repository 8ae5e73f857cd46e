/*
 * Receives game events from an H5 page's JavaScript bridge and forwards each one to the callback
 * that HFGameCenter holds. The WebView calls callback on its own bridge thread, so each event is
 * reposted to the activity's UI thread before dispatch runs. dispatch fetches the callback and
 * matches the event name, and the gameExit and openFailed events finish the activity before they
 * report.
 */
package com.welvaren.base.plugin.base.extension.hf.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.welvaren.base.plugin.base.extension.hf.HFGameCenter;
import com.welvaren.utils.Ut;

/**
 * The bridge an H5 game page calls as window.HFGameFunc.callback(event, data). The events reach
 * the running game's callback on the main thread; gameExit and openFailed also close the page.
 */
public class HFGameFunc {

    /**
     * What the game page and its loading report.
     */
    public interface GameCallback {
        void onLoadStart(String url);

        void onLoadFinish(String url);

        void onLoadError(String errorCode, String errorMsg);

        void onLogData(String data);

        void onEnterGame(String roleId);

        void onStopGame(String data);

        void onGameStopped(String data);

        void onGameError(String data);

        void onGameExit(String exitInfo);

        void onOpenFailed(String reason);
    }

    /**
     * The page's host activity, used both to reach the UI thread and to close the page on the exit
     * events.
     */
    private final Activity activity;

    public HFGameFunc(Activity activity) {
        this.activity = activity;
    }

    /**
     * JavascriptInterface methods run on a WebView bridge thread, not the main thread; posting the
     * work keeps the game's callback and activity.finish on the UI thread.
     */
    @JavascriptInterface
    public void callback(final String event, final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatch(event, data);
            }
        });
    }

    private void dispatch(String event, String data) {
        // The callback is fetched anew for each event rather than kept in a field.
        GameCallback callback = HFGameCenter.getCallback();
        if ("logData".equals(event)) {
            callback.onLogData(data);
        } else if ("enterGame".equals(event)) {
            callback.onEnterGame(data);
        } else if ("stopGame".equals(event)) {
            callback.onStopGame(data);
        } else if ("gameStopped".equals(event)) {
            callback.onGameStopped(data);
        } else if ("gameError".equals(event)) {
            callback.onGameError(data);
        } else if ("gameExit".equals(event)) {
            // finish is called before the callback, so the callback already runs while the
            // activity is finishing.
            activity.finish();
            callback.onGameExit(data);
        } else if ("openFailed".equals(event)) {
            activity.finish();
            callback.onOpenFailed(data);
        } else {
            // Unknown events are only logged, and the callback hears nothing.
            Ut.logBaseI("HFGameFunc", "unknown hf game event: " + event);
        }
    }
}
