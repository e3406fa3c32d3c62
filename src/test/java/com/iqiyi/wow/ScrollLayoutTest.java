/*
 * Robolectric tests of ScrollLayout's pull gesture. row() builds a layout with a clickable child
 * view and a ScrollHeaderView, lays it out in an activity, turns loading on and records each
 * OnDragCallBack call into calls. pull() sends a down, two moves and an up along x, all at y 10,
 * so the drag covers fromX - toX. A 200-pixel pull crosses the threshold and releases with true. A
 * 40-pixel pull only starts and then releases with false. With loading off, no callback fires.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Pulling a row past its end: let go far enough and more is asked for; a short pull asks nothing. */
@RunWith(RobolectricTestRunner.class)
public class ScrollLayoutTest {

    final List<String> calls = new ArrayList<>();

    ScrollLayout row() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollLayout layout = new ScrollLayout(activity);
        View list = new View(activity);
        // The child is clickable, so the pulls below pass through the layout's dispatch with a
        // child that can take touches.
        list.setClickable(true);
        layout.addView(list);
        layout.setHeaderView(new ScrollHeaderView(activity));
        activity.setContentView(layout);
        // Lets the layout be measured and laid out before any touch event arrives.
        ShadowLooper.idleMainLooper();
        layout.setLoadAble(true);
        layout.setOnDragCallBack(new OnDragCallBack() {
            @Override
            public void onDragStart() {
                calls.add("start");
            }

            @Override
            public void onThresholdChanged(boolean above) {
                calls.add("above " + above);
            }

            @Override
            public void onRelease(boolean refresh) {
                calls.add("release " + refresh);
            }
        });
        return layout;
    }

    void pull(ScrollLayout layout, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        // The halfway move gives two move steps: for a pull from 300 to 100 they land at x 200 and
        // then at 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void pullPastTheHeaderAndLetGoAsksForMore() {
        ScrollLayout layout = row();
        pull(layout, 300, 100);
        // On the long pull, the callbacks report above true and then above false before release
        // true.
        assertEquals("[start, above true, above false, release true]", calls.toString());

        calls.clear();
        // A 40-pixel pull does not cross the threshold, so only start and release false are
        // recorded.
        pull(layout, 300, 260);
        assertEquals("[start, release false]", calls.toString());
    }

    @Test
    public void aRowThatDoesNotLoadIsNotPulled() {
        ScrollLayout layout = row();
        layout.setLoadAble(false);
        pull(layout, 300, 100);
        assertEquals(0, calls.size());
    }
}
