/*
 * Builds a TextView's text step by step in one shared SpannableStringBuilder. Every append adds to
 * that builder and then sets the whole builder as the text again. A clickable piece gets a
 * ClickableSpan over exactly its own character range, with the given colour and listener.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * One line of text built from pieces, some of them coloured links with their own click listener.
 */
public class CombinedTextView extends TextView {

    private final SpannableStringBuilder content = new SpannableStringBuilder();

    public CombinedTextView(Context context) {
        super(context);
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the pressed-link background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void appendText(String text) {
        content.append(text);
        setText(content);
    }

    public void appendClickableText(String text, final int color, final View.OnClickListener listener) {
        // Recording the length before appending marks where this piece starts. For example, with 5
        // characters already present, appending "Terms" gives the span range 5 to 10.
        int start = content.length();
        content.append(text);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
            }
        }, start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(content);
    }
}
