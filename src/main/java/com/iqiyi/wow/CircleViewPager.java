package com.iqiyi.wow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the circle list's tabs ("joined", "hot").
 */
public class CircleViewPager extends ViewPager {

    public CircleViewPager(Context context) {
        super(context);
    }

    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
