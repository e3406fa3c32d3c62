/*
 * Advances the pager one page at a time on a repeating timer. schedule clears any pending step
 * and, only while autoChange is set, posts nextPage three seconds ahead. nextPage calls schedule
 * again, so the loop keeps going until autoChange is cleared or the view detaches. Attaching
 * starts the loop again.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that, while auto change is on and it is attached, moves to the next page every
 * three seconds; a locked pager takes no swipes.
 */
public class AutoScrollViewPager extends ViewPager {
    static final long INTERVAL_MILLIS = 3000;

    boolean autoChange;
    boolean locked;

    final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one page there is nowhere to move, but the step is still rescheduled.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoChange(boolean autoChange) {
        this.autoChange = autoChange;
        schedule();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    void schedule() {
        // Removing first keeps at most one pending step, so repeated calls never stack timers.
        removeCallbacks(nextPage);
        if (autoChange) {
            postDelayed(nextPage, INTERVAL_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, returning false both declines to intercept and refuses the gesture, so no
        // swipe reaches the pager.
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
