/*
 * Shows adapter items as a horizontally sliding, wrapping carousel with one item per content
 * width, where currentPosition is the adapter index of the leftmost child. Measure and layout
 * create the first child; scrolling then changes the children only through moveBy, which shifts
 * them, drops a child that left the padded area into a reuse queue, and adds the next item at the
 * exposed edge. Touch drags call moveBy directly, and a release hands dragBy a distance that
 * AutoScroller plays out over 480 ms as repeated moveBy calls posted on the handler. A delayed
 * message 100 on that handler advances one item per autoScrollDelay, paused by touches and by
 * drawing while off screen.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.velreren.baselib.utils.calc.FloatUtils;
import com.velreren.baselib.utils.ui.ScreenTool;

import org.velreren.basecard.common.utils.CardLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class HorViewGroup extends ViewGroup {

    public static String TAG = "HorViewGroup";

    /**
     * Receives the adapter position and view of an item: isNew is true when the item is first
     * filled in or auto-scrolling starts toward it, and false when a drag release settles on it.
     */
    public interface ItemCallback {
        void onItemShown(int position, View view, Boolean isNew);
    }

    /**
     * Plays out a fixed horizontal distance as a series of moveBy calls, one per handler post,
     * each moving by the change in the Scroller's x since the previous run.
     */
    private class AutoScroller implements Runnable {

        HorViewGroup owner;
        int lastOffset;
        Scroller scroller;

        public AutoScroller() {
            owner = HorViewGroup.this;
            scroller = new Scroller(HorViewGroup.this.getContext());
        }

        /**
         * Removes any pending post of this runnable so a new scroll does not leave an older loop
         * posted.
         */
        void cancel() {
            if (owner.autoScrollHandler != null)
                owner.autoScrollHandler.removeCallbacks(this);
        }

        /**
         * Does nothing for a zero distance or while a previous scroll is still running, so a
         * request during an animation is dropped rather than queued. The Scroller starts from 0,
         * so currX is the distance covered so far; e.g. offset -1000 yields currX values from 0 to
         * -1000.
         */
        public void startScroll(int offset) {

            if (offset == 0) {
                return;
            }

            if (!scroller.isFinished()) {
                return;
            }

            cancel();
            scroller.startScroll(0, 0, offset, 0, 480);
            lastOffset = 0;
            if (owner.autoScrollHandler != null)
                owner.autoScrollHandler.post(this);

        }

        /**
         * Ends the Scroller at once; the next posted run then sees computeScrollOffset return
         * false, moves by zero and stops reposting.
         */
        public void stopScroll() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            // Moves by the difference to the previous x rather than the absolute x, because moveBy
            // is relative; e.g. currX -400 after -250 moves the children by -150. It reposts
            // itself while the Scroller reports progress.
            boolean ret = scroller.computeScrollOffset();

            int x = scroller.getCurrX();

            float offset = x - lastOffset;

            owner.moveBy(offset);

            if (ret) {
                lastOffset = x;

                if (owner.autoScrollHandler != null)
                    owner.autoScrollHandler.post(this);
            } else {
                stopScroll();
            }


        }
    }

    ;

    /**
     * Animation used for release snapping and auto-scroll steps.
     */
    AutoScroller scroller;


    /**
     * Adapter index of the leftmost child; recycleOffscreen and fillEdge keep it in step as
     * children leave and enter.
     */
    int currentPosition;

    static int scrollMessage = 100;

    /**
     * Milliseconds between auto-scroll ticks; setAutoScrollNext accepts only values of 3000 or
     * more.
     */
    long autoScrollDelay = 7000;

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Reused by isShownOnScreen on each draw.
     */
    Rect visibleRect = new Rect();
    /**
     * Carries both the auto-scroll tick (message 100) and AutoScroller's animation posts.
     */
    Handler autoScrollHandler;

    /**
     * Armed by the first tick after a stop; a tick scrolls only while this is already true.
     */
    boolean autoScrolling = false;

    /**
     * Holds the view weakly so queued ticks do not keep a detached carousel reachable.
     */
    static class AutoScrollHandler extends Handler {

        WeakReference<HorViewGroup> ref;

        public AutoScrollHandler(HorViewGroup owner) {
            ref = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 100:
                    HorViewGroup owner = ref.get();
                    if (owner == null) {
                        return;
                    }


                    if (!owner.isShown()) {
                        return;
                    }

                    // The message being handled is already off the queue, so a pending 100 here
                    // means another tick was posted meanwhile and that one will do the work.
                    if (owner.autoScrollHandler == null || owner.autoScrollHandler.hasMessages(100)) {
                        return;
                    }

                    if (owner.adapter == null) {
                        return;
                    }

                    if (owner.adapter.getCount() < 2) {
                        return;
                    }

                    // The next tick is posted before any scroll, so the cycle continues even when
                    // this tick skips scrolling below.
                    owner.autoScrollHandler.sendEmptyMessageDelayed(100, owner.autoScrollDelay);

                    // A tick that finds the flag cleared, as after dispatchDraw started the cycle,
                    // only arms it; the first scroll then comes one delay later.
                    if (!owner.autoScrolling) {
                        owner.autoScrolling = true;
                        return;
                    }

                    if (owner.getChildCount() < 1) {
                        return;
                    }

                    // No auto step while a finger is dragging.
                    if (owner.dragMode == HorViewGroup.startState) {
                        return;
                    }

                    float deltaX = -owner.getChildAt(0).getWidth();

                    if (owner.notifyCallback != null) {

                        // Reports the item about to come into view: the first child not cut off at
                        // the left, plus one. E.g. 3 items, currentPosition 2, child 0: wrap(2) =
                        // 2, then wrap(3) = 0.
                        for (int i = 0; i < owner.getChildCount(); ++i) {

                            if (owner.getChildAt(i).getLeft() < 0) {
                                continue;
                            }

                            owner.notifyCallback.onItemShown(owner.wrapPosition(1 + owner.wrapPosition(owner.getCurrentPosition() + i)), owner.getChildAt(i), true);
                            break;
                        }

                    }

                    if (owner.scroller != null) {
                        owner.scroller.startScroll((int) deltaX);
                    }

                    break;
            }

        }
    }

    BaseAdapter adapter = null;
    int widthMeasureSpec = 0;
    int heightMeasureSpec = 0;

    /**
     * Height as a fraction of width; when above zero it overrides customHeight in onMeasure.
     */
    float viewAspectRatio;

    public void setViewAspectRatio(@FloatRange(from = 0.0, to = 1.0) float viewAspectRatio) {
        this.viewAspectRatio = viewAspectRatio;

        // A nonzero stored spec means a measure pass has run, so only then is a new layout
        // requested.
        if (heightMeasureSpec != 0) {
            requestLayout();
        }
    }

    /**
     * Touch coordinates at ACTION_DOWN; the release distance in onTouchEvent is measured from
     * downX.
     */
    float downX = 0;
    float downY = 0;

    /**
     * Previous move position; the intercept path sets it only on down, so its slop checks measure
     * from the down point.
     */
    float lastX = 0;
    float lastY = 0;

    float deltaX = 0;

    ItemCallback notifyCallback = null;

    /**
     * Views removed by recycleOffscreen, handed back to the adapter as convertView by fillEdge.
     */
    Queue<View> recycleQueue = new LinkedList<>();

    /**
     * dragMode values: idle, and horizontal drag in progress.
     */
    static int dragState = 0;
    static int startState = 1;

    int dragMode = dragState;

    /**
     * When true, onTouchEvent refuses drags past the first item to the right and past the last
     * item to the left.
     */
    boolean canOver = false;

    /**
     * Fixed height in pixels used by onMeasure when above zero; the default WRAP_CONTENT is
     * negative, so then the parent's height spec applies.
     */
    int customHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    int touchSlop;

    /**
     * Set from outside to hand the current gesture's moves to the parent; cleared on up or cancel.
     */
    boolean intercept = false;

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public HorViewGroup(Context context) {
        super(context);

        scroller = new AutoScroller();

        // A Handler built without a Looper binds to the constructing thread's Looper, which then
        // runs both the ticks and the animation posts.
        autoScrollHandler = new AutoScrollHandler(this);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new AutoScroller();
        autoScrollHandler = new AutoScrollHandler(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        scroller = new AutoScroller();
        autoScrollHandler = new AutoScrollHandler(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onAttachedToWindow() {
        CardLog.log("HorViewGroup", "onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        CardLog.log("HorViewGroup", "onDetachedFromWindow");
        // Drops pending ticks and animation posts before detaching.
        releaseScroll();
        super.onDetachedFromWindow();
    }

    public void setAutoScrollNext(long delay) {

        // Shorter delays are ignored and the previous one kept.
        if (delay < 3000) {
            return;
        }

        autoScrollDelay = delay;
    }

    /**
     * Corrects an index by one wrap only: any negative value maps to the last item and any value
     * at or past the count maps to 0. With 5 items, -1 gives 4, 5 gives 0, and 7 gives 0 as well.
     * Without an adapter or items it returns 0.
     */
    int wrapPosition(int position) {
        if (adapter == null || adapter.getCount() <= 0) {
            return 0;
        }

        if (position < 0) {
            position = adapter.getCount() - 1;
        }

        if (position >= adapter.getCount()) {
            position = 0;
        }
        return position;
    }

    public void setCurrentPosition(int currentPosition) {
        // Storing one less and shifting by one runs the value through wrapPosition; e.g. with 4
        // items, 4 becomes 3 and then wraps to 0.
        this.currentPosition = currentPosition - 1;
        shiftPosition(1);
        // Clearing the children makes the next measure or layout rebuild them at the new position.
        removeAllViews();
        requestLayout();
    }

    public void setBaseAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        // Starts over at item 0; the emptied child list is refilled by the next measure or layout.
        currentPosition = 0;
        removeAllViews();
        requestLayout();
    }

    public void setCustomHeight(int height) {

        // An unchanged height skips the relayout. The measure pass can later replace this value
        // with the first child's measured height.
        if (customHeight == height) {
            return;
        }
        customHeight = height;
        requestLayout();
    }

    /**
     * Creates the single first child for currentPosition, only when there are no children.
     * onMeasure calls it with measureChild true, onLayout with false.
     */
    void fillChildren(boolean measureChild) {
        if (getChildCount() > 0) {
            return;
        }

        // With an aspect ratio the height follows from the width alone, so the measure pass needs
        // no child and creation waits for onLayout.
        if (measureChild && ((viewAspectRatio) > 0)) {
            return;
        }

        recycleQueue.clear();
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        // No convertView here: the queue was just emptied.
        View view = adapter.getView(wrapPosition(getCurrentPosition()), null, this);

        if (view == null) {
            return;
        }

        // addViewInLayout adds without requesting another layout, as this runs inside measure or
        // layout.
        addViewInLayout(view, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Uses the specs stored by the previous measure pass, since onMeasure calls this before
        // storing the new ones.
        view.measure(makeWidthSpec(widthMeasureSpec), makeHeightSpec(heightMeasureSpec));

        // In layout the child fills the padded box; in measure it is placed at its own size and
        // its height becomes customHeight, which onMeasure then applies as an EXACTLY height.
        if (!measureChild) {
            view.layout(getPaddingLeft(), getPaddingTop(), MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight(), MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom());
        } else {
            view.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + view.getMeasuredWidth(), getPaddingTop() + view.getMeasuredHeight());
            int viewHeight = view.getMeasuredHeight();
            if (viewHeight > 0) {
                if (customHeight != viewHeight) {
                    customHeight = viewHeight;
                }
            }
        }

        if (notifyCallback != null) {
            notifyCallback.onItemShown(wrapPosition(getCurrentPosition()), view, true);
        }
    }

    /**
     * Decides when a gesture becomes a horizontal drag; returning true takes the stream so
     * onTouchEvent does the moving.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // With one item or none there is nothing to slide, so default handling applies. A null
        // adapter still goes through the drag logic.
        if (adapter != null && adapter.getCount() <= 1) {
            return super.onInterceptTouchEvent(ev);
        }

        // Once dragging, every move is taken without rechecking.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragMode == startState) {
                return true;
            }
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                lastX = downX = ev.getX();
                lastY = downY = ev.getY();
                // Keeps ancestors from taking the gesture until its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Touching pauses auto-scroll; up and cancel schedule it again.
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:

                if (this.intercept) {
                    super.requestDisallowInterceptTouchEvent(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return super.onInterceptTouchEvent(ev);
                }

                float deltaY = Math.abs(ev.getY() - lastY);

                float deltaX = Math.abs(ev.getX() - lastX);

                // A drag needs horizontal distance beyond the touch slop and more than twice the
                // vertical; e.g. slop 8, dx 30, dy 10 gives 15 > 10 and starts a drag, while dx
                // 30, dy 20 does not.
                if (deltaX > touchSlop && deltaX * 0.5f > deltaY) {
                    dragMode = startState;

                    // A running snap or auto step is halted so the finger takes over from the
                    // current positions.
                    if (scroller != null) {
                        scroller.stopScroll();
                    }

                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (deltaY > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:

                scheduleAutoScroll(false);
                intercept = false;
                break;
            case MotionEvent.ACTION_CANCEL:


                scheduleAutoScroll(false);
                intercept = false;
                break;
        }

        return dragMode == startState;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // With no children the first one is created and placed; otherwise each visible child is
        // laid out again at its current left and top, so scroll offsets survive a relayout.
        if (getChildCount() == 0) {
            fillChildren(false);
        } else {
            for (int i = 0, count = getChildCount(); i < count; ++i) {
                View view = getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    continue;
                }
                view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // May create the first child and set customHeight from it before the height is chosen
        // below.
        fillChildren(true);
        this.widthMeasureSpec = widthMeasureSpec;
        // Height priority: aspect ratio, then a positive customHeight, then the parent's spec.
        // E.g. width 1000 and ratio 0.5 give an EXACTLY height of 500.
        if (viewAspectRatio > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * viewAspectRatio), MeasureSpec.EXACTLY);
        } else if (customHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(customHeight, MeasureSpec.EXACTLY);
        }

        this.heightMeasureSpec = heightMeasureSpec;


        for (int i = 0, count = getChildCount(); i < count; ++i) {
            // Children get the padded specs, so each is one content width wide.
            getChildAt(i).measure(makeWidthSpec(this.widthMeasureSpec), makeHeightSpec(heightMeasureSpec));
        }

        super.onMeasure(this.widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Keeps the mode of the stored width spec and subtracts horizontal padding; e.g. 1080 EXACTLY
     * with 24 padding per side gives 1032 EXACTLY. fillEdge uses this size as the step between
     * neighbours.
     */
    int makeWidthSpec(int measureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    /**
     * Same for height, from the stored height spec minus vertical padding.
     */
    int makeHeightSpec(int measureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        return MeasureSpec.makeMeasureSpec(size, mode);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (adapter != null && adapter.getCount() <= 1) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                // While both coordinates still equal the down point, the move only records the
                // position and shifts nothing.
                if (FloatUtils.floatsEqual(lastX, downX) && (FloatUtils.floatsEqual(lastY, downY))) {
                    lastX = ev.getX();
                    lastY = ev.getY();
                    return true;
                }

                // Each move shifts by the distance since the previous event, not since down.
                deltaX = ev.getX() - lastX;

                lastX = ev.getX();
                lastY = ev.getY();

                // With canOver set, a drag is swallowed at the ends: rightward while item 0 is
                // leftmost, or leftward once currentPosition plus the child count reaches the item
                // count.
                if (canOver && adapter != null && ((currentPosition == 0 && deltaX > 0) || (currentPosition + getChildCount() == adapter.getCount() && deltaX < 0)))
                    return true;

                moveBy(deltaX);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snaps on release or cancel; the direction comes from the total displacement
                // since down, not its size.
                dragBy(ev.getX() - downX);
                dragMode = dragState;
                scheduleAutoScroll(false);

                break;
        }
        return true;
    }

    /**
     * Removes the pending tick and disarms, so scheduleAutoScroll or dispatchDraw must restart the
     * cycle.
     */
    public void stopAutoScroll() {

        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(100);
        }
        autoScrolling = false;
    }

    /**
     * Starts the tick cycle if none is pending and arms autoScrolling itself, so the first tick
     * after it already scrolls. Only with becomeVisible true and an already armed, idle carousel
     * does it also step one item at once; the calls in this class pass false.
     */
    public void scheduleAutoScroll(boolean becomeVisible) {

        if (autoScrollHandler == null) {
            return;
        }

        if (autoScrollHandler.hasMessages(100)) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (adapter.getCount() < 2) {
            return;
        }

        autoScrollHandler.sendEmptyMessageDelayed(100, autoScrollDelay);

        if (!autoScrolling) {
            autoScrolling = true;
            return;
        }

        if (getChildCount() < 1) {
            return;
        }

        if (dragMode == startState) {
            return;
        }

        if (!becomeVisible) {
            return;
        }

        // Uses measured width, where the handler tick uses laid-out width.
        float deltaX = -getChildAt(0).getMeasuredWidth();

        if (notifyCallback != null) {

            // Same next-item report as the handler tick.
            for (int i = 0; i < getChildCount(); ++i) {

                if (getChildAt(i).getLeft() < 0) {
                    continue;
                }

                notifyCallback.onItemShown(wrapPosition(1 + wrapPosition(getCurrentPosition() + i)), getChildAt(i), true);
                break;
            }

        }


        if (scroller != null) {
            scroller.startScroll((int) deltaX);
        }

    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }


    /**
     * Recycling before filling lets the view that just left serve as convertView for the one that
     * enters. Deltas smaller than 1e-5 are ignored.
     */
    void moveBy(float delta) {
        if (Math.abs(delta - 0) < 1e-5f) {
            return;
        }

        offsetChildren(delta);
        recycleOffscreen(delta);
        fillEdge(delta);

    }

    void offsetChildren(float delta) {
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View view = getChildAt(i);
            // The float is truncated toward zero, e.g. 2.7 moves 2 px and -2.7 moves -2 px.
            view.offsetLeftAndRight((int) delta);
        }
    }

    /**
     * Removes at most one child per call, from the side opposite the movement.
     */
    void recycleOffscreen(float delta) {
        if (getChildCount() <= 0) {
            return;
        }

        View view;

        if (delta > 0) {
            view = getChildAt(getChildCount() - 1);

            // Moving right, the last child goes once its left edge passes the right padding edge.
            if (view.getLeft() <= (getWidth() - getPaddingRight())) {
                return;
            }

            removeViewInLayout(view);
        } else if (delta < 0) {
            view = getChildAt(0);
            // Moving left, the first child goes once its right edge is left of the left padding
            // edge.
            if (view.getRight() >= getPaddingLeft()) {
                return;
            }

            removeViewInLayout(view);

            // The leftmost child is now the next item, so the position advances.
            shiftPosition(1);

        } else {
            return;
        }

        recycleQueue.offer(view);
    }

    void shiftPosition(int delta) {
        currentPosition = wrapPosition(currentPosition + delta);
    }

    /**
     * Adds at most one child per call at the uncovered edge, placed exactly one content width from
     * its neighbour.
     */
    void fillEdge(float delta) {

        View view;
        if (getChildCount() <= 0) {
            return;
        }

        int position;
        if (delta < 0) {

            if (((view = getChildAt(getChildCount() - 1)).getRight() < (getWidth() - getPaddingRight()))) {
                // The new last item follows the current last by index; e.g. 5 items,
                // currentPosition 3 and 2 children give (3 + 2) % 5 = 0.
                position = (getCurrentPosition() + getChildCount()) % adapter.getCount();


                View childView = adapter.getView(position, recycleQueue.poll(), this);

                if (childView != null) {
                    addViewInLayout(childView, -1,
                            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    childView.measure(makeWidthSpec(widthMeasureSpec), makeHeightSpec(heightMeasureSpec));
                    // Same top and bottom as the neighbour, shifted right by the padded width.
                    childView.layout(view.getLeft() + MeasureSpec.getSize(makeWidthSpec(widthMeasureSpec)), view.getTop(),
                            view.getRight() + MeasureSpec.getSize(makeWidthSpec(widthMeasureSpec)), view.getBottom());
                }
            }


        } else if (delta > 0) {
            // Moving right uncovers the left side: the position steps back, with wrapping, and
            // that item is inserted at index 0.
            if (((view = getChildAt(0)).getLeft() > getPaddingLeft())) {
                CardLog.log("dragon", "start left add " + recycleQueue.size());
                shiftPosition(-1);
                position = getCurrentPosition();
                View childView = adapter.getView(position, recycleQueue.poll(), this);
                CardLog.log("dragon", "start left add " + "------" + recycleQueue.size());
                if (childView != null) {
                    addViewInLayout(childView, 0,
                            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                    childView.measure(makeWidthSpec(widthMeasureSpec), makeHeightSpec(heightMeasureSpec));

                    childView.layout(view.getLeft() - MeasureSpec.getSize(makeWidthSpec(widthMeasureSpec)), view.getTop(),
                            view.getRight() - MeasureSpec.getSize(makeWidthSpec(widthMeasureSpec)), view.getBottom());
                }
            }

        }

        // Requests a redraw after children moved or were added.
        invalidate();

    }


    /**
     * Treats the view as shown when its global visible rectangle reaches more than 10 px into the
     * screen from each side; e.g. on a 1080 px screen a left edge at 1075 counts as not shown.
     */
    public boolean isShownOnScreen() {
        visibleRect.set(0, 0, 0, 0);

        // stays true if the visible rect cannot be read
        boolean shown = true;
        try {
            getGlobalVisibleRect(visibleRect);

            int screenWidth = ScreenTool.getWidth(getContext());

            if (visibleRect.left < screenWidth - 10
                    && visibleRect.right > 10) {
                return true;
            }
            shown = false;

        } catch (Exception ex) {
            CardLog.log("HorViewGroup", ex);
        }
        return shown;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Each draw pauses the tick cycle while off screen and restarts it when back on screen.
        // The restart leaves autoScrolling unchanged, so a cleared flag is armed only by the first
        // tick.
        if (!isShownOnScreen()) {
            autoScrollHandler.removeMessages(100);
        } else if (!autoScrollHandler.hasMessages(100)) {
            autoScrollHandler.sendEmptyMessageDelayed(100, autoScrollDelay);
        }


    }


    /**
     * Drops the queued animation step and tick; the Scroller itself is not stopped here.
     */
    public void releaseScroll() {

        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacks(scroller);
            autoScrollHandler.removeMessages(100);
        }

    }

    /**
     * Snaps so a child's left edge lines up with the left padding: a rightward release aligns the
     * first child, a leftward one the last. E.g. padding 0 and children at -300 and 700: left
     * gives -700 and brings the second child in, right gives 300 and restores the first. Zero
     * gives no movement.
     */
    void dragBy(float deltaX) {
        if (getChildCount() <= 0) {
            return;
        }

        float delta = 0;
        if (deltaX > 0) {
            delta = getPaddingLeft() - getChildAt(0).getLeft();
        } else if (deltaX < 0) {
            delta = getPaddingLeft() - getChildAt(getChildCount() - 1).getLeft();
        }


        if (notifyCallback != null) {

            // Reports with isNew false each child that will land within a third of its width of
            // the padding edge; e.g. width 900 allows final lefts strictly between -300 and 300.
            for (int i = 0; i < getChildCount(); ++i) {
                int temp = getChildAt(i).getWidth() / 3;

                if ((getChildAt(i).getLeft() + delta < (getPaddingLeft() + temp))
                        && (getChildAt(i).getLeft() + delta > (getPaddingLeft() - temp))) {
                    notifyCallback.onItemShown(wrapPosition(getCurrentPosition() + i), getChildAt(i), false);
                }

            }

        }

        if (scroller != null) {
            scroller.startScroll((int) delta);
        }

    }


    public void setNotifyCallBack(ItemCallback notifyCallback) {
        this.notifyCallback = notifyCallback;
    }

    public void reset() {
        // Back to item 0 with children rebuilt on the next layout; unlike setBaseAdapter, the
        // adapter stays.
        currentPosition = 0;
        removeAllViews();
        requestLayout();
    }

    public void setCanOver(boolean canOver) {
        this.canOver = canOver;
    }
}
