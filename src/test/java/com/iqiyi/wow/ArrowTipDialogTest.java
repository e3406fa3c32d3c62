/*
 * Shows ArrowTipDialog in a Robolectric activity and checks its layout. A mode-2 tip without a
 * triangle ends at its anchor's x, and a vertically centred tip holds the exact view it was given
 * as its content's first child.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ArrowTipDialogTest {

    @Test
    public void leftTipWithoutTriangleEndsAtItsAnchorLocation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrowTipDialog tip = new ArrowTipDialog(activity).setMode(2).setShowTriangle(false);
        tip.setAnchorLocation(new int[]{600, 400}).show();
        // Idling the main looper lets pending layout work run, so contentLayout has its position
        // and width before they are read.
        ShadowLooper.idleMainLooper();

        // Right edge = x + width, and with anchor x 600 it must land within 1 px of 600.
        assertEquals(600f, tip.contentLayout.getX() + tip.contentLayout.getWidth(), 1f);
    }

    @Test
    public void centredTipShowsTheViewItWasGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        ArrowTipDialog tip = new ArrowTipDialog(activity).setAnchorView(text);
        tip.centerVertically().show();

        assertSame(text, tip.contentLayout.getChildAt(0));
    }
}
