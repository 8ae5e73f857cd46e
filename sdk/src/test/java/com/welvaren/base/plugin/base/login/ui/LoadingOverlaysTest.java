/*
 * Puts each overlay over a full-size clickable View inside a FrameLayout, and uses tapReachesGame
 * to tell whether the overlay takes touches. A shown overlay must swallow the tap, while a hidden
 * or not yet shown one must let it reach the counter below. Message text and its spans are read
 * from the overlays' messageView fields. LoadingDialog is checked on its own as a dialog, for its
 * message, back press, dismiss and spinner.
 */
package com.welvaren.base.plugin.base.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.config.ColorConfig;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.utils.ui.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The loading overlays over a game screen: they show their message, take the taps meant for the
 * screen under them, and hide.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingOverlaysTest {

    private Activity activity;
    private FrameLayout host;
    /**
     * Counts the clicks that reach the game view; tapReachesGame compares the count before and
     * after one tap.
     */
    private int taps;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The overlays are built only after DrawableLoader has been given the activity.
        DrawableLoader.init(activity);
        host = new FrameLayout(activity);
        View game = new View(activity);
        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taps++;
            }
        });
        host.addView(game, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(host);
    }

    /** Taps the middle of the screen; true if the game got the tap. */
    private boolean tapReachesGame() {
        // Runs pending main-thread work first, so layout and the overlay's visibility changes
        // apply before the tap is sent.
        shadowOf(Looper.getMainLooper()).idle();
        int before = taps;
        // Taps the centre of the host, which the full-size game view and any overlay on top of it
        // both cover.
        float x = host.getWidth() / 2f, y = host.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 10 ms later at the same point make one click, delivered to the topmost
        // view that handles it.
        host.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        host.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return taps > before;
    }

    @Test
    public void loginLoadingViewHighlightsTheUserName() {
        LoginLoadingView loading = new LoginLoadingView(activity);
        host.addView(loading.getView());
        // Added but not yet shown, the overlay lets the tap through.
        assertTrue(tapReachesGame());

        loading.showLoading("歡迎回來", "Tom");
        Spanned text = (Spanned) loading.messageView.getText();
        // The prefix is four characters plus a newline, so the name starts at index 5 and "Tom"
        // spans 5 to 8, as the span checks below expect.
        assertEquals("歡迎回來\nTom", text.toString());
        ForegroundColorSpan colour = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor(ColorConfig.sAutoLoginTextColor), colour.getForegroundColor());
        assertEquals(5, text.getSpanStart(colour));
        assertEquals(Typeface.BOLD, text.getSpans(5, 8, StyleSpan.class)[0].getStyle());
        assertFalse(tapReachesGame());

        loading.hideLoading();
        assertTrue(tapReachesGame());
    }

    @Test
    public void progressOverlaysShowTheirMessage() {
        LoadingView loadingView = new LoadingView(activity);
        LoginProgressView progressView = new LoginProgressView(activity);
        host.addView(loadingView.getView());
        host.addView(progressView.getView2());

        loadingView.showLoading("載入中");
        assertEquals("載入中", loadingView.messageView.getText().toString());
        assertFalse(tapReachesGame());
        loadingView.hideLoading();
        assertTrue(tapReachesGame());

        // A null message leaves the text empty but still shows the overlay.
        progressView.showMessage(null);
        assertEquals("", progressView.messageView.getText().toString());
        assertFalse(tapReachesGame());
        progressView.hide();
        assertTrue(tapReachesGame());
    }

    @Test
    public void loadingDialogShowsItsMessageUntilDismissed() {
        LoadingDialog dialog = new LoadingDialog.Builder(activity).setMessage("請稍候").show();
        assertTrue(dialog.isShowing());
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("請稍候", ((TextView) box.getChildAt(1)).getText().toString());
        // A back press leaves the loading dialog open; only dismiss closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());

        // Shown again, its spinner turns again.
        dialog.show();
        // After 200 ms of main-looper time the spinner's rotation differs by more than 0.01, so
        // showing the dialog again starts the turning again.
        View spinner = box.getChildAt(0);
        float angle = spinner.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotEquals(angle, spinner.getRotation(), 0.01f);
    }
}
