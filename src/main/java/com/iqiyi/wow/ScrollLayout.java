/*
 * Turns a leftward pull at the right end of the first child into a damped slide that reveals the
 * header at the right edge. onInterceptTouchEvent takes the gesture and calls startDrag once the
 * pull passes the touch slop, is mostly horizontal and the child cannot scroll further right.
 * onTouchEvent then turns each move into an offset through setOffset, which moves both views and
 * reports threshold crossings. Up or cancel returns the offset to 0 and reports whether the
 * release should load. Nothing is taken until setLoadAble(true), and the header only shows after
 * setHeaderView.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a horizontal list (its first child). While loading is on, a pull to the left past the
 * list's end slides the list over and shows the header view at the right edge; the callback hears
 * the pull start, the threshold (the header's width) being crossed, and the release.
 */
public class ScrollLayout extends FrameLayout {
    /**
     * Half the finger's travel becomes offset: a 200 px pull moves the content 100 px.
     */
    static final float DAMPING = 0.5f;

    ScrollHeaderView headerView;
    OnDragCallBack dragCallBack;
    boolean loadAble;
    /**
     * 48 dp in pixels, for example 144 px at density 3; it is the header's width, its hidden
     * translation and the release threshold all at once.
     */
    int headerWidth;
    final int touchSlop;

    float downX;
    float downY;
    boolean dragging;
    boolean aboveThreshold;
    float offset;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerWidth = (int) (context.getResources().getDisplayMetrics().density * 48);
    }

    public void setHeaderView(ScrollHeaderView header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        LayoutParams params = new LayoutParams(headerWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        addView(header, params);
        // Pushes the header right by its own width, so it stays hidden until setOffset pulls it
        // in.
        header.setTranslationX(headerWidth);
    }

    public void setLoadAble(boolean loadAble) {
        this.loadAble = loadAble;
    }

    public void setOnDragCallBack(OnDragCallBack callBack) {
        dragCallBack = callBack;
    }

    View content() {
        // Null when there is no child or child 0 is the header itself; no drag can then start.
        return getChildCount() > 0 && getChildAt(0) != headerView ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                View content = content();
                // Only a leftward pull at the list's end, mostly horizontal, is taken.
                if (loadAble && content != null && -dx > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && !content.canScrollHorizontally(1)) {
                    startDrag(ev.getX());
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    void startDrag(float x) {
        dragging = true;
        // Resetting downX makes the offset count from where the drag began, so the slop already
        // travelled does not jump in at once.
        downX = x;
        aboveThreshold = false;
        // Keeps ancestors from taking the rest of this gesture once the pull is claimed.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (dragCallBack != null) {
            dragCallBack.onDragStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A pull back to the right of the start clamps to 0 instead of giving a negative
                // offset.
                setOffset(Math.max(0, (downX - ev.getX()) * DAMPING));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Read before setOffset(0) clears aboveThreshold; a cancel never loads, even past
                // the threshold.
                boolean refresh = aboveThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP;
                // When the pull was past the threshold, this fires onThresholdChanged(false)
                // before onRelease is called.
                setOffset(0);
                if (dragCallBack != null) {
                    dragCallBack.onRelease(refresh);
                }
                return true;
            default:
                return true;
        }
    }

    void setOffset(float offset) {
        this.offset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationX(-offset);
        }
        if (headerView != null) {
            // At offset 0 the header sits a full width off-screen; at 144 px (with a 144 px
            // header) it is fully in, and past that it stays at 0 while the content keeps moving.
            headerView.setTranslationX(Math.max(0, headerWidth - offset));
        }
        boolean above = offset >= headerWidth;
        // Callbacks fire once per crossing, not on every move.
        if (above != aboveThreshold) {
            aboveThreshold = above;
            if (headerView != null) {
                headerView.setReleaseState(above);
            }
            if (dragCallBack != null) {
                dragCallBack.onThresholdChanged(above);
            }
        }
    }
}
