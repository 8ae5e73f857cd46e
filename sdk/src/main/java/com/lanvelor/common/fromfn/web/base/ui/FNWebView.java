/*
 * WebView subclass set up once in its constructor for the web dialogs; release is its teardown.
 */
package com.lanvelor.common.fromfn.web.base.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The web view of the web dialogs: its pages run scripts and keep DOM storage.
 */
public class FNWebView extends WebView {

    public FNWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Stops the page, takes the view out of its parent and destroys it.
     */
    public void release() {
        // A WebView must be detached from its parent before destroy, hence the removal between
        // stopping and destroying.
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
