/*
 * Tests how GestureView's controller places a 200 by 400 bitmap in a 100 by 100 view under
 * different fit settings, reading the result from the image matrix. Each test changes the settings
 * and then calls reset() so they take effect. drag() feeds one synthetic gesture through
 * onTouchEvent: a down, four moves and an up.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the gallery's zoomable image is fitted, placed and dragged, as ZoomImageHolder sets it up. */
@RunWith(RobolectricTestRunner.class)
public class GestureViewTest {

    private GestureView view;

    @Before
    public void setUp() {
        view = new GestureView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
    }

    private float[] matrix() {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private void drag(float fromY, float toY) {
        // All events share down time t. The moves come 10 ms apart and the up 10 ms after the last
        // move, so they read as one gesture.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void aWholeImageSitsInTheMiddleAndALongOneFillsTheWidthFromTheTop() {
        view.getGestureController().getSettings().setFitMethod(GestureSettings.FitMode.INSIDE).setGravity(Gravity.CENTER);
        view.getGestureController().reset();
        float[] inside = matrix();
        // INSIDE fits the whole image. The scale is min(100/200, 100/400) = 0.25, giving a 50 by
        // 100 image, centred across at (100 - 50) / 2 = 25 and touching the top at 0.
        assertEquals(0.25f, inside[Matrix.MSCALE_X], 0.001f);
        assertEquals(25f, inside[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, inside[Matrix.MTRANS_Y], 0.001f);

        view.getGestureController().getSettings().setFitMethod(GestureSettings.FitMode.HORIZONTAL).setGravity(Gravity.TOP)
                .setLongMode(true);
        view.getGestureController().reset();
        float[] long0 = matrix();
        // HORIZONTAL fits the width: 100 / 200 = 0.5, so the image is 100 by 200 and, with top
        // gravity, starts at y 0.
        assertEquals(0.5f, long0[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, long0[Matrix.MTRANS_Y], 0.001f);
    }

    @Test
    public void aDragMovesALongImageButNotPastItsEnd() {
        view.getGestureController().getSettings().setFitMethod(GestureSettings.FitMode.HORIZONTAL).setGravity(Gravity.TOP)
                .setLongMode(true).setOverscrollDistance(0, 0);
        view.getGestureController().reset();
        drag(80, 40);
        // The 40 pixel upward drag moves the image up by about 40.
        assertEquals(-40f, matrix()[Matrix.MTRANS_Y], 1f);
        // Together the drags ask for 40 + 90 + 90 = 220 pixels upward, but with zero overscroll
        // the image stops at its end.
        drag(90, 0);
        drag(90, 0);
        // The image is 200 high in a 100 high view, so it stops 100 up.
        assertEquals(-100f, matrix()[Matrix.MTRANS_Y], 0.001f);
    }
}
