/*
 * Drives a RangeSelectBar on a Robolectric activity with hand-built touch events to check two
 * things about its right handle. A move that arrives right after the press is dropped. A drag past
 * the left end stops at the shortest allowed span, and that stop is reported as one right change
 * followed by a drag end.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RangeSelectBarTest {

    @Test
    public void rightHandleStopsAtShortestRangeAndIgnoresMovesWhileDebouncing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeSelectBar bar = new RangeSelectBar(activity);
        int width = bar.getShowRectWidth();
        bar.setRange(0, 30000, 30000, width);
        final List<String> events = new ArrayList<>();
        // One-element array so the anonymous listener can store the last right position; -1 means
        // no right change has arrived.
        final float[] right = {-1};
        bar.setRangeChangeListener(new RangeSelectBar.RangeChangeListener() {
            @Override
            public void onLeftChanged(float leftPosition) {
                events.add("left");
            }

            @Override
            public void onRightChanged(float rightPosition) {
                events.add("right");
                right[0] = rightPosition;
            }

            @Override
            public void onDragEnd() {
                events.add("end");
            }
        });

        int handleX = bar.rightHandleRect.centerX();
        int y = bar.rightHandleRect.centerY();
        // The press lands on the right handle's centre, and onTouch must claim it for the later
        // moves to reach the bar.
        assertTrue(bar.onTouch(bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, handleX, y, 0)));
        // This move to x 0 comes at event time 10 ms, before the main looper has run anything, and
        // the test expects it to produce no callback.
        bar.onTouch(bar, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, y, 0));
        assertTrue(events.isEmpty());

        // Advances the main looper by 100 ms so that work the bar posted on the press runs and
        // later moves are accepted.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Drags the handle to the bar's far left, past the left handle, so the bar has to clamp
        // it.
        bar.onTouch(bar, MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 0, y, 0));
        bar.onTouch(bar, MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 0, y, 0));

        // Shortest span in pixels is 3030 of 30000 parts of the width, truncated. For example, a
        // width of 600 gives (int) 60.6 = 60, so the right position should be 100 * 60 / 600 =
        // 10.0 percent.
        int shortest = (int) (width * 3030f / 30000);
        assertEquals(100f * shortest / width, right[0], 0.01f);
        // No left change is expected because only the right handle moved, and the drag end comes
        // after its last change.
        assertEquals("[right, end]", events.toString());
    }
}
