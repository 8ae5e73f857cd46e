/*
 * Checks each custom form widget in its own test: the check box's toggling and change callbacks,
 * the fixed-width label spreading its words, the divider that shows a title, and the text drawn
 * with an outline. draw() lays a view out at its wanted size and draws it on a small bitmap, and
 * Robolectric's canvas shadow records each drawText call. The tests read those records to count
 * and place the drawn text. DrawableLoader is initialised per test because the check box takes its
 * icons from it.
 */
package com.welvaren.base.plugin.base.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.utils.ui.component.CustomCheckBox;
import com.welvaren.base.plugin.base.utils.ui.component.DivLineView;
import com.welvaren.base.plugin.base.utils.ui.component.FixedWidthLabelTextView;
import com.welvaren.base.plugin.base.utils.ui.component.GraphicTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The form widgets: each one's rule.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawableLoader.init(activity);
    }

    private ShadowCanvas draw(View view) {
        // A zero measure spec is UNSPECIFIED mode with size 0, so the view takes the size it
        // wants; the layout then uses that measured size.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A 100 by 40 bitmap is only a surface to draw on; what is checked is the recorded text,
        // not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void checkBoxTogglesOnClickAndTellsOnlyChanges() {
        CustomCheckBox box = new CustomCheckBox(activity);
        StringBuilder heard = new StringBuilder();
        // Appends each reported state, so the string shows how many changes were reported and in
        // what order.
        box.setOnCheckedChangeListener((b, checked) -> heard.append(checked).append(';'));
        ImageView icon = (ImageView) box.getChildAt(0);
        box.performClick();
        assertTrue(box.isChecked());
        // The checked icon shows the same bitmap DrawableLoader gives for ic_rn_checked.png.
        assertSame(((BitmapDrawable) DrawableLoader.load("ic_rn_checked.png")).getBitmap(),
                ((BitmapDrawable) icon.getDrawable()).getBitmap());
        // Setting the state the box already has reports nothing; the click after it unchecks,
        // giving "true;false;".
        box.setChecked(true);
        box.performClick();
        assertEquals("true;false;", heard.toString());
    }

    @Test
    public void labelSpreadsItsWordsOverTheFixedWidth() {
        FixedWidthLabelTextView label = new FixedWidthLabelTextView(activity);
        // The width is fixed at 72 whatever the text measures.
        label.setFixedWidth(72);
        label.setText("Số điện thoại");
        ShadowCanvas canvas = draw(label);
        assertEquals(72, label.getWidth());
        // Three words are drawn one by one: the first at x 0 and the last ending at x 72, so the
        // gaps take up the remaining width.
        assertEquals(3, canvas.getTextHistoryCount());
        assertEquals(0f, canvas.getDrawnTextEvent(0).x, 0.01f);
        ShadowCanvas.TextHistoryEvent last = canvas.getDrawnTextEvent(2);
        assertEquals(72f, last.x + label.getPaint().measureText(last.text), 0.01f);

        FixedWidthLabelTextView word = new FixedWidthLabelTextView(activity);
        word.setFixedWidth(72);
        // A single word with trailing spaces is drawn once, without the spaces.
        word.setText("Email  ");
        canvas = draw(word);
        assertEquals(1, canvas.getTextHistoryCount());
        assertEquals("Email", canvas.getDrawnTextEvent(0).text);
    }

    @Test
    public void divLineShowsTheTitleBetweenTwoLinesOnlyWithText() {
        DivLineView line = new DivLineView(activity);
        // With text, child 0 is hidden and child 2 shown; empty text reverses both.
        line.setText("or");
        assertEquals(View.GONE, line.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, line.getChildAt(2).getVisibility());
        line.setText("");
        assertEquals(View.VISIBLE, line.getChildAt(0).getVisibility());
        assertEquals(View.GONE, line.getChildAt(2).getVisibility());
    }

    @Test
    public void graphicTextDrawsTheOutlineThenTheInnerColour() {
        GraphicTextView text = new GraphicTextView(activity);
        text.setText("Go");
        text.setInSideUserColor(0xff00ff00);
        // The outline and the inner colour are each drawn as text, which makes two draws, and the
        // view ends on the inner colour.
        assertEquals(2, draw(text).getTextHistoryCount());
        assertEquals(0xff00ff00, text.getCurrentTextColor());
        text.setDrawSideLine(false);
        // Without the side line only one draw remains.
        assertEquals(1, draw(text).getTextHistoryCount());
    }
}
