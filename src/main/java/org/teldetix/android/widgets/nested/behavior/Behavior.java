package org.teldetix.android.widgets.nested.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.teldetix.android.widgets.nested.NestedLayout;

/**
 * What a NestedLayout child does with its layout, touches and its siblings' nested scrolls. This
 * plain one does nothing itself: the layout measures and places the child, and the child takes
 * no part in touches or scrolls. Subclasses (named by a child's "proxy" attribute) override what
 * they need; they report scrolls and states through the layout's dispatcher.
 */
public class Behavior {
    protected NestedLayout.ListenerDispatcher dispatcher;

    public Behavior() {
    }

    public Behavior(Context context, AttributeSet attrs) {
    }

    public void setDispatcher(NestedLayout.ListenerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Told when it becomes (or stops being) a child's behavior. */
    public void onAttach(NestedLayout.NestedLayoutParams params) {
    }

    public void onDetach(NestedLayout.NestedLayoutParams params) {
    }

    public boolean layoutDependsOn(NestedLayout parent, View child, View dependency) {
        return false;
    }

    public void onDependentViewChanged(NestedLayout parent, View child, View dependency) {
    }

    public void onDependentViewAdded(NestedLayout parent, View child, View dependency) {
    }

    public void onDependentViewRemoved(NestedLayout parent, View child, View dependency) {
    }

    /** The nested scroll axes (ViewCompat.SCROLL_AXIS_*) this child takes part in. */
    public int getScrollAxes() {
        return 0;
    }

    /** True when it measured the child itself. */
    public boolean onMeasureChild(NestedLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        return false;
    }

    /** True when it placed the child itself. */
    public boolean onLayoutChild(NestedLayout parent, View child, int layoutDirection) {
        return false;
    }

    public boolean onInterceptTouchEvent(NestedLayout parent, View child, MotionEvent ev) {
        return false;
    }

    public boolean onTouchEvent(NestedLayout parent, View child, MotionEvent ev) {
        return false;
    }

    public boolean onStartNestedScroll(NestedLayout parent, View child, View directTargetChild, View target,
                                       int axes, int type) {
        return false;
    }

    public void onNestedScrollAccepted(NestedLayout parent, View child, View directTargetChild, View target,
                                       int axes, int type) {
    }

    public void onNestedPreScroll(NestedLayout parent, View child, View target, int dx, int dy, int[] consumed,
                                  int type) {
    }

    public void onNestedScroll(NestedLayout parent, View child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
    }

    public boolean onNestedPreFling(NestedLayout parent, View child, View target, float velocityX, float velocityY) {
        return false;
    }

    public boolean onNestedFling(NestedLayout parent, View child, View target, float velocityX, float velocityY,
                                 boolean consumed) {
        return false;
    }

    public void onStopNestedScroll(NestedLayout parent, View child, View target, int type) {
    }
}
