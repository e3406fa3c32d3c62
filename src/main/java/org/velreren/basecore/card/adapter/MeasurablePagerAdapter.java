package org.velreren.basecore.card.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/** A pager adapter that tells the pager how tall its page at a position is, so the pager can wrap it. */
public abstract class MeasurablePagerAdapter extends PagerAdapter {

    /** The height in pixels of the page at position, measured with the pager's specs. */
    public abstract int measureHeight(ViewPager pager, int position, int widthMeasureSpec, int heightMeasureSpec);
}
