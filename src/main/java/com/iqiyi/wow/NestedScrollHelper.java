/*
 * Runs nested scrolling for one child view, recording the accepting ancestor separately for touch
 * and non-touch scrolls, and lets the view scroll itself up to a limit. A caller first calls
 * startNestedScroll to find and record a parent. It then reports deltas through
 * dispatchNestedPreScroll and dispatchNestedScroll, and ends with stopNestedScroll, which notifies
 * that parent and forgets it. When maxScrollY is positive and the parent consumes no vertical
 * pre-scroll, the helper scrolls the view itself toward maxScrollY. Every dispatch method does
 * nothing unless nested scrolling is enabled.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewParentCompat;
import android.view.View;
import android.view.ViewParent;

import com.iqiyi.wow.ui.view.NestedScrolling.MyNestedScrollView;

public class NestedScrollHelper {

    private final View view;

    private ViewParent touchParent;
    private ViewParent nonTouchParent;
    private boolean nestedScrollingEnabled;
    /**
     * Scratch array used for pre-scroll consumption when the caller passes no consumed array; it
     * is allocated once, on first need.
     */
    private int[] consumedOffset;
    /**
     * Limit for the view's own scrolling. The default -1, or any value of 0 or less, turns off
     * self-scrolling in pre-scroll. With -1, the pre-fling self-fling is skipped whenever scrollY
     * is 0 or more.
     */
    private int maxScrollY = -1;

    public NestedScrollHelper(@NonNull View view) {
        this.view = view;
    }

    /**
     * Types other than TYPE_TOUCH and TYPE_NON_TOUCH are ignored here, and getParentForType
     * returns null for them.
     */
    private void setParentForType(int type, ViewParent parent) {
        switch (type) {
            case ViewCompat.TYPE_TOUCH:
                touchParent = parent;
                break;
            case ViewCompat.TYPE_NON_TOUCH:
                nonTouchParent = parent;
                break;
        }
    }

    private ViewParent getParentForType(int type) {
        ViewParent parent = null;
        switch (type) {
            case ViewCompat.TYPE_TOUCH:
                parent = touchParent;
                break;
            case ViewCompat.TYPE_NON_TOUCH:
                parent = nonTouchParent;
                break;
        }
        return parent;
    }

    /**
     * If scrolling was enabled, any nested scroll in progress is stopped through ViewCompat before
     * the new value is stored.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (nestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(view);
        }
        nestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    /**
     * Only the touch-type parent is asked. If it declines, velocityY is positive and scrollY is
     * below maxScrollY, the view flings itself capped at maxScrollY and the fling counts as
     * consumed. Example: with maxScrollY 300, scrollY 120 and velocityY 2000, the call is
     * flingWithMaxScroll(2000, 300) and the result is true. In that case the view must be a
     * MyNestedScrollView.
     */
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getParentForType(ViewCompat.TYPE_TOUCH);
            if (parent != null) {
                if (ViewParentCompat.onNestedPreFling(parent, view, velocityX, velocityY)) {
                    return true;
                }
                if (velocityY > 0 && view.getScrollY() < maxScrollY) {
                    ((MyNestedScrollView)view).flingWithMaxScroll((int) velocityY, maxScrollY);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getParentForType(ViewCompat.TYPE_TOUCH);
            if (parent != null) {
                return ViewParentCompat.onNestedFling(parent, view, velocityX, velocityY, consumed);
            }
        }
        return false;
    }

    public boolean hasNestedScrollingParentForType(int type) {
        return getParentForType(type) != null;
    }

    /**
     * Returns true at once if a parent for this type is already recorded. Otherwise it climbs the
     * ancestors, keeping child as the ancestor directly below the current parent. It records and
     * notifies the first ancestor whose onStartNestedScroll accepts, and returns false if none
     * accepts or scrolling is disabled.
     */
    public boolean startNestedScroll(int axes, int type) {
        if (hasNestedScrollingParentForType(type)) {
            // Already in progress
            return true;
        }
        if (isNestedScrollingEnabled()) {
            ViewParent parent = view.getParent();
            View child = view;
            while (parent != null) {
                if (ViewParentCompat.onStartNestedScroll(parent, child, view, axes, type)) {
                    setParentForType(type, parent);
                    ViewParentCompat.onNestedScrollAccepted(parent, child, view, axes, type);
                    return true;
                }
                if (parent instanceof View) {
                    child = (View) parent;
                }
                parent = parent.getParent();
            }
        }
        return false;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return dispatchNestedScrollForType(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Returns true only when a parent is recorded and at least one delta is non-zero.
     * offsetInWindow is read before and after the parent scrolls, so it ends up holding how far
     * the view moved in the window; y 500 then 440 gives -60. When all deltas are zero, the array
     * is set to 0,0.
     */
    public boolean dispatchNestedScrollForType(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                     int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }

            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {

                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                ViewParentCompat.onNestedScroll(parent, view, dxConsumed, dyConsumed,
                        dxUnconsumed, dyUnconsumed, type);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow) {
        return dispatchNestedPreScrollForType(dx, dy, consumed, offsetInWindow,
                ViewCompat.TYPE_TOUCH);
    }

    public boolean dispatchNestedPreScrollForType(int dx, int dy, @Nullable int[] consumed,
                           @Nullable int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }

            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // consumed is reset to zero before the parent call, so it reports only this
                // round's consumption. When the caller passes null, the shared consumedOffset
                // array is used, so the self-scroll check below still has values to read.
                if (consumed == null) {
                    if (consumedOffset == null) {
                        consumedOffset = new int[2];
                    }
                    consumed = consumedOffset;
                }
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(parent, view, dx, dy, consumed, type);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // If the parent consumed nothing, scroll this view itself up to maxScrollY
                if (consumed[1] == 0 && maxScrollY > 0) {
                    int scrollY = view.getScrollY();
                    boolean upOk = dy > 0 && scrollY < maxScrollY;
                    boolean downOk = dy < 0 && scrollY > 0;
                    if (upOk || downOk) {
                        if (upOk) {
                            // The view scrolls at most the room left below the limit. With
                            // maxScrollY 300, scrollY 250 and dy 80, maxDeltaY is 50, so the view
                            // scrolls 50 and reports 50 consumed; a dy of 30 would scroll and
                            // report 30.
                            int maxDeltaY = maxScrollY - scrollY;
                            if (dy > maxDeltaY) {
                                view.scrollBy(0, maxDeltaY);
                                consumed[1] = maxDeltaY;
                            } else {
                                view.scrollBy(0, dy);
                                consumed[1] = dy;
                            }
                        }
                    }
                }
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean hasTouchNestedScrollingParent() {
        return hasNestedScrollingParentForType(ViewCompat.TYPE_TOUCH);
    }

    /**
     * Calls startNestedScroll with the touch type, so when no touch parent is recorded it may
     * find, record and notify one instead of only checking.
     */
    public boolean hasNestedScrollingParent(int axis) {
        return startNestedScroll(axis, ViewCompat.TYPE_TOUCH);
    }

    public void stopNestedScroll() {
        stopNestedScrollForType(ViewCompat.TYPE_TOUCH);
    }

    /**
     * Notifies and clears the recorded parent, so the next startNestedScroll searches the
     * ancestors again. Does nothing when no parent of this type is recorded.
     */
    public void stopNestedScrollForType(int type) {
        final ViewParent parent = getParentForType(type);
        if (parent != null) {
            ViewParentCompat.onStopNestedScroll(parent, view, type);
            setParentForType(type, null);
        }
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }
}
