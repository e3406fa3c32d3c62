package com.iqiyi.wow;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Banner pages beside the current one are shown smaller: the current page at full size, its
 * neighbours shrinking with their distance from the centre, down to MIN_SCALE one page away.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {
    static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
