/*
 * Lets a MeasurablePagerAdapter set the pager's height for the current page, and lets swiping be
 * switched off. onMeasure asks the adapter for a height, then passes it to the normal ViewPager
 * measure as an exact spec. Both touch handlers read the scrollable flag that setScrollble writes,
 * and while it is false they return false without calling the ViewPager versions.
 */
package com.velreren.card.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.velreren.basecore.card.adapter.MeasurablePagerAdapter;

/**
 * 能够自适应高度的Viewpager
 */
public class CardViewPager extends ViewPager {

    /**
     * Read by both touch handlers; while it is false the pager neither intercepts nor consumes
     * touches, so pages cannot be swiped.
     */
    boolean scrollable = true;

    public CardViewPager(Context context) {
        super(context);
    }
    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getScrollable() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof MeasurablePagerAdapter) {
            // With an AT_MOST height, the width is pinned to the width from the previous measure
            // pass, when there is one, so the adapter measures the page against a fixed width.
            final boolean shouldStrechWidth = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
            // This is 0 before the first measure pass, so on that pass the parent's width spec is
            // used unchanged.
            int measuredWidth = getMeasuredWidth();
            if (shouldStrechWidth && measuredWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
            }

            // The adapter's result is treated as a pixel height and rewrapped as EXACTLY, so the
            // pager takes exactly that height whatever mode the parent gave.
            int heightSpec = ((MeasurablePagerAdapter) adapter).measureHeight(this, getCurrentItem(),
                    widthMeasureSpec, heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
    /**
     * 设置ViewPager是否可以滑动
     */
    public void setScrollble(boolean enabled) {
        this.scrollable = enabled;
    }
}
