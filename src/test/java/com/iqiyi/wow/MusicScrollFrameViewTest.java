/*
 * Checks MusicScrollFrameView.setHeights(40, 60). The view and its progress view take the larger
 * height, 60, and the mask takes the smaller, 40, with equal top and bottom margins.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicScrollFrameViewTest {

    @Test
    public void setHeightsTakesTheLargerHeightAndCentresTheMask() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        MusicScrollFrameView view = new MusicScrollFrameView(RuntimeEnvironment.getApplication());
        // A parent supplies layout params for setHeights to change, and their starting height of
        // 10 cannot pass for either result.
        parent.addView(view, new FrameLayout.LayoutParams(100, 10));

        view.setHeights(40, 60);

        assertEquals(60, view.getLayoutParams().height);
        assertEquals(60, view.progressView.getLayoutParams().height);
        ViewGroup.MarginLayoutParams mask = (ViewGroup.MarginLayoutParams) view.mask.getLayoutParams();
        assertEquals(40, mask.height);
        // (60 - 40 - 2 * 2) / 2 + 2: the spare height split evenly around the frame row.
        assertEquals(10, mask.topMargin);
        assertEquals(10, mask.bottomMargin);
    }
}
