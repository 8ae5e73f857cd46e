/*
 * Turns press-dimming on or off for several views at once by setting or clearing
 * TouchAlphaListener.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.Context;
import android.view.View;

/**
 * 触屏按下时 View 视觉反馈
 */
public class ViewTouchFeedback {

    public static void setTouchAlphaEnabled(Context context, boolean enabled, View... views) {
        // A null context or array does nothing; the context is only checked and is not used
        // otherwise.
        if(context == null || views == null) {
            return;
        }
        for(View v : views) {
            if(v == null) {
                continue;
            }
            if(enabled){
                // Each view gets its own listener and loses any touch listener it had before; null
                // entries are skipped.
                v.setOnTouchListener(new TouchAlphaListener());
            } else {
                v.setOnTouchListener(null);
            }
        }
    }
}
