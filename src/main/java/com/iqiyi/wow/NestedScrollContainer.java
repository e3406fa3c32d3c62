/*
 * A scroll container built on MyNestedScrollView that accepts only vertical nested scrolls from
 * its children and leaves child focus requests unhandled; setScrollHeight only logs the value it
 * receives.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.wow.ui.view.NestedScrolling.MyNestedScrollView;

public class NestedScrollContainer extends MyNestedScrollView implements NestedScrollingChild2, NestedScrollingParent {


    public NestedScrollContainer(@NonNull Context context) {
        super(context);
    }

    public NestedScrollContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Bit test on the axes mask: a vertical or vertical-plus-horizontal request is accepted,
        // while a horizontal-only request is refused.
        return (axes & SCROLL_AXIS_VERTICAL) == SCROLL_AXIS_VERTICAL;
    }

    /**
     * The empty body means a child gaining focus never reaches the superclass's focus handling.
     */
    @Override
    public void requestChildFocus(View child, View focused) {

    }

    public void setScrollHeight (int value ){
        LevelLogger.e("NestedScrollContainer", String.valueOf(value));
    }

}
