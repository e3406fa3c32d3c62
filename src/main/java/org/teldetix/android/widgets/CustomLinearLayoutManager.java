/*
 * Makes smooth scrolls to a position faster or slower by changing how long the platform scroller
 * spends on each pixel; the factor is read when a scroll runs.
 */
package org.teldetix.android.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A LinearLayoutManager whose smooth scrolls run at a set multiple of the usual speed (1 by
 * default; 2 takes half the time).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    float scrollSpeedFactor = 1f;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Each call builds a new scroller, so a factor set between two scrolls applies to the next
        // one.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // calculateSpeedPerPixel returns milliseconds per pixel, so dividing shortens the
                // time: 0.05 ms per pixel with factor 2 becomes 0.025 ms, and a factor below 1
                // slows the scroll.
                return super.calculateSpeedPerPixel(displayMetrics) / scrollSpeedFactor;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
