/*
 * Ties a scrolling child to the AppBarLayout it depends on and turns the target SpringView's
 * pull-to-refresh off while the bar is not fully expanded. onDependentViewChanged stores the
 * AppBarLayout in a field, and onNestedPreScroll reads that field on every vertical nested scroll,
 * so a dependency change must arrive before the first scroll. The nested-scroll target must be a
 * SpringView for the casts to succeed.
 */
package com.iqiyi.wow.ui.circle.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import org.teldetix.android.widgets.springview.SpringView;

public class CircleBarBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * Set only by onDependentViewChanged; stays null until an AppBarLayout dependency has reported
     * a change.
     */
    public AppBarLayout appBarLayout;

    public CircleBarBehavior() {
    }

    public CircleBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            appBarLayout = (AppBarLayout) dependency;
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts only purely vertical nested scrolls; the comparison is exact, so a scroll
        // flagged with both axes is refused.
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int height = appBarLayout.getMeasuredHeight();
        int bottom = appBarLayout.getBottom();
        // Only dy < 0 changes the flag. Refresh is allowed once the bar is fully shown: with
        // height 300 and bottom 120, refresh is turned off; with bottom 300, it is turned on.
        // Scrolls with dy >= 0 leave the flag unchanged.
        if (dy < 0) {
            if (bottom < height) {
                ((SpringView) target).setCanPullRefresh(false);
            } else {
                ((SpringView) target).setCanPullRefresh(true);
            }
        }
        // The toggle consumes none of dy, so the normal pre-scroll handling still receives the
        // full scroll.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
