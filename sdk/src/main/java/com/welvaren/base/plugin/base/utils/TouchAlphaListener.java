/*
 * Dims a view to 40% opacity while it is pressed and restores full opacity when the touch ends, is
 * cancelled or moves outside.
 */
package com.welvaren.base.plugin.base.utils;

import android.view.MotionEvent;
import android.view.View;

final class TouchAlphaListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                v.setAlpha(1f);
                break;
        }
        // Returns false so the touch is not consumed and the view's normal click handling still
        // runs.
        return false;
    }
}
