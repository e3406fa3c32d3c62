/*
 * Checks that BitmapImage, laid out empty at zero width, resizes to the slice it is given
 * afterwards.
 */
package com.iqiyi.creation.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BitmapImageTest {

    /** A slice set after the view was laid out at 0x0 resizes the view to the slice. */
    @Test
    public void takesTheSliceSizeWhenSetAfterLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        BitmapImage image = new BitmapImage(activity);
        root.addView(image);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        assertEquals(0, image.getWidth());

        // The pair marks columns 100 to 400 of the 500-wide bitmap. The view should therefore
        // become 400 - 100 = 300 wide and, from the last argument, 80 high.
        image.setBitmap(Bitmap.createBitmap(500, 80, Bitmap.Config.ARGB_8888), new int[]{100, 400}, 80);
        // Idling runs the relayout that the new size requests.
        ShadowLooper.idleMainLooper();
        assertEquals(300, image.getWidth());
        assertEquals(80, image.getHeight());
    }
}
