package com.iqiyi.wow.ui.view.NestedScrolling;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.widget.OverScroller;

/**
 * A NestedScrollView that can also fling itself only up to a given scroll offset, as
 * NestedScrollHelper asks when the parent takes no part of a fling.
 */
public class MyNestedScrollView extends NestedScrollView {

    private final OverScroller limitedScroller;

    public MyNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        limitedScroller = new OverScroller(context);
    }

    /**
     * Flings from the current offset, never past maxScrollY nor above the top.
     */
    public void flingWithMaxScroll(int velocityY, int maxScrollY) {
        if (getChildCount() == 0) {
            return;
        }
        limitedScroller.abortAnimation();
        limitedScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, Math.max(0, maxScrollY));
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (limitedScroller.computeScrollOffset()) {
            scrollTo(getScrollX(), limitedScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        super.computeScroll();
    }
}
