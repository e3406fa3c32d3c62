/*
 * Implements a vertical drawer in which the second child (the header) slides between topLimit and
 * bottomLimit, and the first child (the content) is laid out directly below it, so the two move
 * together. Touches pass through dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent. These
 * decide from the nested scrollable child's position whether a drag moves the drawer or goes to
 * the children. moveHeader applies the moves, clamps them and reports a 0 to 1 offset to
 * ScrollListeners. On release, settle either animates to one end or starts a Scroller fling that
 * computeScroll drains.
 */
package org.velreren.video.homepage.viewgroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.PagerSlidingTabStrip;
import org.velreren.basecore.widget.ptr.widget.PtrBaseView;

/**
 * 滑动抽屉控件
 */
public class ScrollDrawerView extends LoginResultHolder
{
    /**
     * Values for state, set through setUIState: STATE_EXPANDED makes both touch handlers defer to
     * the superclass and shrinks the content to the header height in onMeasure, and STATE_DRAGGING
     * hides the first child.
     */
    static int STATE_COLLAPSED = 1;
    static int STATE_EXPANDED = 2;
    static int STATE_DRAGGING = 3;
    static public int STATE_UNKNOWN;
    /**
     * Values passed to dispatchScrollState: 0 once the drawer comes to rest, 1 while its offset is
     * changing.
     */
    static public int STATE_SCROLL_IDLE = 0;
    static public int STATE_SCROLL_SETTLING = 1;


    static int NO_POINTER = -1;
    public static int MODE_IDLE = 1;
    public static int MODE_SETTLING = 2;
    public static int MODE_DRAGGING = 3;
    float maxFlingVelocity;
    float minFlingVelocity;
    int touchSlop;
    /**
     * Header top at the open end, computed in onLayout; bottomLimit is the closed end, and
     * scrollRange is the distance between them, used to turn a header top into an offset from 0 at
     * bottomLimit to 1 at topLimit.
     */
    int topLimit;
    int bottomLimit;
    int scrollRange;
    int headerOffset;
    /**
     * Read from the headmax attribute; topLimit is raised by this amount, so this many pixels of
     * the header stay on screen when open, and onMeasure uses it as the content's bottom margin.
     */
    int closedContentTop;
    int autoCloseThreshold;
    boolean contentHidden;
    Context context;
    boolean measureHeaderUnspecified;
    boolean contentMovable;
    DrawListener drawListener;
    Scroller scroller;
    List<ScrollListener> scrollListeners;
    View scrollableChild;
    boolean animating;
    float lastTouchY;
    float lastTouchX;
    float downY;
    boolean movingUp;
    boolean noHandleEvent;
    boolean ignoringTouch;
    /**
     * True when the current gesture began inside starScrollView; an upward drag is then left to
     * that view while it can still scroll down.
     */
    boolean starScrolledDown;
    boolean dragging;
    boolean disallowIntercept;
    /**
     * Kept current by dispatchTouchEvent so a drag can tell whether the scrollable child could
     * still scroll up at the previous event.
     */
    boolean wasScrollableAtDown;
    float lastTranslationY;
    /**
     * Set when a move was rewritten into a synthetic ACTION_DOWN, so the matching UP can be turned
     * into a CANCEL.
     */
    boolean forwardingCancel;
    ScrollView starScrollView;
    View interceptView;
    View headerView;
    View contentView;
    VelocityTracker velocityTracker;
    int state = STATE_COLLAPSED;
    int activePointerId = NO_POINTER;
    int initialState = STATE_COLLAPSED;
    /**
     * -1 means no offset has been reported yet, which makes onLayout send the first one; the -1 in
     * scrollState makes the first state report always reach listeners.
     */
    float offset = -1;
    float scrollState = -1;
    boolean autoClose = true;
    boolean closedTopReached = false;
    boolean openTopReached = false;
    
    /**
     * When true, onLayout fits the header inside this view and dispatchOffset reports nothing.
     */
    boolean onlyShowHeader = false;
    

    /**
     * Attached to header and content; setting a click listener makes those views clickable, so
     * taps on them are consumed instead of reaching views behind.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {//屏蔽点击事件
        }
    };

    public ScrollDrawerView(Context context)
    {
        super(context);
        init(context, null);
    }

    public ScrollDrawerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ScrollDrawerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 滑动监听器
     */
    public static abstract class ScrollListener
    {
        public void onScrolled(ScrollDrawerView v, float offset, int scrolledY)
        {
        }

        public void onScrollStateChanged(ScrollDrawerView v, int state)
        {
        }
    }
    
    /**
     * Screen-space bounds of a view, comparable with MotionEvent raw coordinates.
     */
    public static RectF getRectOnScreen(View v){
    	int[] location = new int[2];
    	v.getLocationOnScreen(location);
    	return new RectF(location[0], location[1], location[0]+v.getWidth(), location[1]+v.getHeight());
	}

    /**
     * Returns -1 when the pointer id is not in the event; callers treat -1 as "no position".
     */
    float getPointerY(MotionEvent ev, int pointerId)
    {
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (activePointerIndex < 0)
            return -1;
        return MotionEventCompat.getY(ev, activePointerIndex);
    }
    
    /**
     * Compares getY, which includes translationY, whereas isContentAtClosedTop compares the layout
     * top only.
     */
    @Override
    public void checkContentAtClosedTop(){
    	if(contentView.getY() == closedContentTop){
    		closedTopReached = true;
    		openTopReached = true;
    	}
    }

    /**
     * Shifts header and content by the same delta, clamped so the header top stays within
     * topLimit..bottomLimit. With topLimit -300 and the header at -280, a delta of -50 would give
     * -330, so only -20 is applied. The offset is then reported; with bottomLimit 0 and the header
     * at -150 it is 150 / 300 = 0.5.
     */
    void moveHeader(int top)
    {
        if (headerView == null || contentView == null)
            return;
        int adjustedTop = headerView.getTop() + top;
        if (adjustedTop < topLimit)
        {
            adjustedTop = topLimit - headerView.getTop();
        } else if (adjustedTop > bottomLimit) {
            adjustedTop = bottomLimit - headerView.getTop();

        } else {
            adjustedTop = top;
        }
        headerView.offsetTopAndBottom(adjustedTop);
        contentView.offsetTopAndBottom(adjustedTop);
        float offset = (bottomLimit - headerView.getTop()) * 1.0f / scrollRange;
        dispatchOffset(offset);
    }

    /**
     * Reads the XML attributes, system touch thresholds and the auto-close distance; must run
     * before any touch or layout because scrollListeners and scroller are created here.
     */
    void init(Context context, AttributeSet attrs)
    {
        this.context = context;
        scrollListeners = new ArrayList<ScrollDrawerView.ScrollListener>();
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollDrawerView);
            // Defaults to 0, so without the attribute topLimit is exactly minus the header height.
            closedContentTop = a.getDimensionPixelSize(R.styleable.ScrollDrawerView_headmax, 0);
            autoClose = a.getBoolean(R.styleable.ScrollDrawerView_autoclose, autoClose);
            measureHeaderUnspecified = a.getBoolean(R.styleable.ScrollDrawerView_measureheaderunspecified,
                                                    measureHeaderUnspecified);
            a.recycle();
        }
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        // Lets children draw outside their bounds while offsetTopAndBottom moves them;
        // setWillNotDraw(false) keeps dispatchDraw and the DrawListener callback running.
        setClipChildren(false);
        setWillNotDraw(false);
        // At a density of 3 this is 60 pixels.
        autoCloseThreshold = UIUtils.dip2px(context, 20);
        scroller = new Scroller(this.context);
    }

    /**
     * When the tracked pointer lifts, tracking moves to another pointer: index 1 if index 0
     * lifted, otherwise index 0. The velocity history is cleared so the fling speed is not mixed
     * across fingers.
     */
    void onPointerUp(MotionEvent ev)
    {
        final int actionIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(actionIndex);
        if (pointerId == activePointerId)
        {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = actionIndex == 0 ? 1 : 0;
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null)
                velocityTracker.clear();
        }
    }

    /**
     * Depth-first search of the content tree; the first match wins because later calls return once
     * scrollableChild is set. PagerSlidingTabStrip subtrees are skipped, and for a PtrBaseView its
     * inner content view is taken.
     */
    void findScrollableChild(View v)
    {
        if (v instanceof PagerSlidingTabStrip)
            return;
        if (scrollableChild != null)
            return;

        if (v instanceof ScrollingView)
        {
            scrollableChild = v;
        } else if (v instanceof AbsListView)
        {
            scrollableChild = v;
        } else if (v instanceof ScrollView)
        {
            scrollableChild = v;
        } else if (v instanceof WebView)
        {
            scrollableChild = v;
        } else if (v instanceof PtrBaseView)
        {   
            scrollableChild = ((PtrBaseView) v).getContentView();
        } else if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // Only pages lying fully inside the pager's visible window, from scrollX to
                // scrollX plus width, are searched, so the current page is used.
                if (child.getLeft() >= pager.getScrollX()
                        && child.getRight() <= pager.getScrollX() + pager.getWidth()) {
                    findScrollableChild(child);
                }
            }
        } else if (v instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++)
            {
                findScrollableChild(vg.getChildAt(i));
            }
        }

    }

    /**
     * Places an extra child by its FrameLayout gravity within the given bounds, using measured
     * sizes and margins; GONE children are skipped.
     */
    void layoutChildGravity(View child, int l, int t, int r, int b, boolean reverseLayout)
    {
        final int width = r - l + 0;
        int height = b - t + 0;
        if (child.getVisibility() == GONE)
            return;
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        int childLeft;
        int childTop;

        int gravity = lp.gravity;
        // -1 is FrameLayout's unspecified gravity, treated as top-start.
        if (gravity == -1)
        {
            gravity = Gravity.TOP | Gravity.START;
        }
        // Both switches match the whole gravity value, so a combined value such as TOP|START falls
        // to the margin-only defaults on both axes.
        switch (gravity)
        {
            case Gravity.RIGHT:
                // For a width of 1080, a child of 200 and a right margin of 20, the left edge is
                // 860; reverseLayout mirrors this to the left margin.
                childLeft = reverseLayout ? lp.leftMargin : (width - childWidth) - lp.rightMargin;
                break;
            case Gravity.CENTER_HORIZONTAL:
                childLeft = lp.leftMargin + ((width - childWidth) / 2 - lp.rightMargin);
                break;
            default:
                childLeft = lp.leftMargin;
                break;
        }
        switch (gravity)
        {
            case Gravity.BOTTOM:
                childTop = (height - childHeight) - lp.bottomMargin;
                break;
            case Gravity.CENTER_VERTICAL:
                childTop = lp.topMargin + ((height - childHeight) / 2 - lp.bottomMargin);
                break;
            default:
                childTop = lp.topMargin;
                break;
        }
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    /**
     * A listener already registered is not added twice.
     */
    public void addScrollListener(ScrollListener listener)
    {
        if (!scrollListeners.contains(listener))
            scrollListeners.add(listener);
    }

    /**
     * 设置展开状态
     */
    public void setExpanded(boolean b)
    {
        // true animates to topLimit through animateExpand; false moves the header to topLimit at
        // once and reports offset 1.
        if (b)
        {
            animateExpand();
        } else {
           if (headerView == null || contentView == null)
                return;
            dispatchOffset(1);
            moveHeader(topLimit - headerView.getTop());
        }
    }

    /**
     * Notifies listeners only when the value differs from the last one sent.
     */
    void dispatchScrollState(int newState)
    {
        if (scrollState != newState)
        {
            scrollState = newState;
            for (ScrollListener listener : scrollListeners)
            {
                listener.onScrollStateChanged(this, newState);
            }
        }
        if (newState == 0)
        {
            new Object();
        } else
        {
            new Object();
        }
    }

    /**
     * true animates to bottomLimit through animateCollapse; false moves the header to bottomLimit
     * at once and reports offset 0.
     */
    public void setCollapsed(boolean b)
    {
        if (b)
        {
            animateCollapse();
        } else {
            if (headerView == null || contentView == null)
                return;
            dispatchOffset(0);
            moveHeader(bottomLimit - headerView.getTop());
        }
    }

    /**
     * Clears openTopReached and returns whether closedTopReached was not set.
     */
    @Override
    public boolean resetOpenTopReached() {
        openTopReached = false;
        return !closedTopReached;
    }
    
    /**
     * Notifies only on a changed value and not in onlyShowHeader mode. Besides the fraction,
     * listeners get the pixel distance bottomLimit minus header top, and a state of 1 follows.
     */
    void dispatchOffset(float offset)
    {
        if (this.offset != offset && !onlyShowHeader)
        {
            this.offset = offset;
            for (ScrollListener listener : scrollListeners)
            {
                listener.onScrolled(this, this.offset, bottomLimit - headerView.getTop());
            }
            dispatchScrollState(1);
        }
    }
    
    /**
     * Toggles every child after the first, the header included, while the content stays visible.
     * contentHidden also changes how onMeasure and onLayout place the children.
     */
    public void setContentVisible(boolean visible){
    	contentHidden = !visible;
    	for (int i = 0; i < getChildCount(); i++) {
			if(i > 0){
				getChildAt(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}
    	requestLayout();
    }

    /**
     * Clears closedTopReached and returns the current openTopReached.
     */
    @Override
    public boolean resetClosedTopReached() {
        closedTopReached = false;
        return openTopReached;
    }

    /**
     * Drains a fling started by settle: each frame moves the header to the scroller's y, clamped
     * by moveHeader, and stops the scroller with state 0 once an end is reached.
     */
    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            moveHeader(scroller.getCurrY() - headerView.getTop());
            if (isCollapsed() || isExpanded())
            {
                scroller.abortAnimation();
                dispatchScrollState(0);
            }
            invalidate();
        }
        super.computeScroll();
    }

    /**
     * Children are drawn first, then the listener is told a frame was drawn.
     */
    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (drawListener != null)
            drawListener.onDraw();
    }

    /**
     * Runs before interception and turns a change of scroll ownership into a fresh gesture, so the
     * drawer and children can swap control mid-drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a forwarded gesture, releasing while expanded with the child at its top
                // becomes a CANCEL, so children do not treat it as a tap.
                if (this.forwardingCancel && !this.canScrollUp() && isExpanded()) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    this.forwardingCancel = false;
                    break;
                    
            case MotionEvent.ACTION_DOWN:
                this.wasScrollableAtDown = this.canScrollUp();
                lastTranslationY = this.getCurrentTranslationY();
                break;

            case MotionEvent.ACTION_MOVE:
                boolean scrollableNow = this.canScrollUp();
                float translationY = this.getCurrentTranslationY();

                // Fires when the child has just stopped being able to scroll up at translation 0,
                // or when translation has just returned to 0 while the drawer rests at an end.
                if ((!scrollableNow && this.wasScrollableAtDown && translationY == 0)
                        || (translationY == 0 //Y坐标为0时移动到顶部
                                && lastTranslationY != 0
                                && !scrollableNow && (isExpanded() || isCollapsed())) ) {

                    this.forwardingCancel = true;
                    // The move is re-sent as a DOWN through this method, so the DOWN branch
                    // records fresh state and the handlers below start a new gesture from here.
                    ev.setAction(MotionEvent.ACTION_DOWN); // take control of the touch event
                    MotionEvent copy = MotionEvent.obtain(ev);
                    boolean handled = this.dispatchTouchEvent(copy);
                    copy.recycle();
                    return handled;
                } else {
                    lastTranslationY = this.getCurrentTranslationY();
                    this.wasScrollableAtDown = this.canScrollUp();
                }
                break;
        }
        
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Child 0 is always the content and child 1 the header; called from onFinishInflate, onMeasure
     * and onLayout so the references follow the current children.
     */
    void bindChildViews()
    {
        contentView = getChildAt(0);
        headerView = getChildAt(1);
        if (headerView != null)
            headerView.setOnClickListener(emptyClickListener);
        if (contentView != null)
            contentView.setOnClickListener(emptyClickListener);
    }

    int getCurrentY()
    {
        return headerView.getTop();
    }

    public View getHeaderView()
    {
        return headerView;
    }

    public float getOffset()
    {
        return offset;
    }

    /**
     * Returns false when there is nothing to animate, reporting offset 1 if already at topLimit.
     * Otherwise it moves the header to topLimit over 200 ms with deceleration.
     */
    public boolean animateExpand()
    {
        if (headerView == null || contentView == null || contentHidden)
        {
            return false;
        }
        if (headerView.getTop() == topLimit)
        {
            dispatchOffset(1);
            return false;
        }
        ValueAnimator animator = ValueAnimator.ofInt(headerView.getTop(), topLimit);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator(1f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The animator yields absolute tops, so each frame applies the difference from the
                // header's current top.
                int value = (Integer) animation.getAnimatedValue();
                moveHeader(value - headerView.getTop());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation)
            {
                animating = false;
                dispatchOffset(1);
                dispatchScrollState(0);
            }
        });
        animator.start();
        // While animating is true, both touch handlers consume every event and do nothing else,
        // until onAnimationEnd clears it.
        animating = true;
        return true;
    }

    /**
     * Same flow as animateExpand, toward bottomLimit; it also resets both top-reached flags before
     * the animation starts.
     */
    public void animateCollapse()
    {
        if (headerView == null || contentView == null)
            return;
        if (headerView.getTop() == bottomLimit)
        {
            dispatchOffset(0);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(headerView.getTop(), bottomLimit);
        prepareCollapse();
        resetTouchFlags();
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator(1f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int value = (Integer) animation.getAnimatedValue();
                moveHeader(value - headerView.getTop());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation)
            {
                animating = false;
                dispatchOffset(0);
                dispatchScrollState(0);
            }
        });
        animator.start();
        animating = true;	
    }

    /**
     * 收起
     */
    public boolean isCollapsed()
    {
        // True only when the header sits exactly at bottomLimit.
        return (headerView != null && headerView.getTop() == bottomLimit);
    }
    
    /**
     * 打开
     */
    public boolean isExpanded()
    {
        // A topLimit of 0, as with onlyShowHeader and a short header, never counts as expanded.
        return (headerView != null && headerView.getTop() == topLimit && headerView.getTop() != 0);
    }

    /**
     * Called on release after a drag. With autoClose it snaps to an end. Example with topLimit
     * -300, bottomLimit 0 and a threshold of 60: a header at -100 while moving down is 200 from
     * topLimit and not moving up, so it collapses; at -250 while moving up it is 50 from topLimit,
     * so it expands.
     */
    void settle()
    {
        if (autoClose)
        {
            if (headerView.getTop() == bottomLimit || headerView.getTop() == topLimit)
                return;
            if (Math.abs(headerView.getTop() - bottomLimit) < autoCloseThreshold
                    || (Math.abs(headerView.getTop() - topLimit) >= autoCloseThreshold && !movingUp))
                animateCollapse();
            else
                animateExpand();
        } else {
            // Without autoClose the drawer may rest midway; only a fling faster than the system
            // minimum keeps it moving.
            if (velocityTracker != null) {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float yVelocity = velocityTracker.getYVelocity(activePointerId);
                if (!autoClose && Math.abs(yVelocity) > minFlingVelocity) {
                    // The wide bounds never limit the fling, because moveHeader clamps each step
                    // and computeScroll stops at either end.
                    scroller.fling(0, headerView.getTop(), 0, (int) yVelocity, 0, 0, -getHeight() * 10, getHeight() * 10);
                    invalidate();
                } else {
                    dispatchScrollState(0);
                }
            }
        }
    }

    /**
     * Also clears the active pointer, so later MOVE events in onInterceptTouchEvent are ignored
     * until a new DOWN.
     */
    public void releaseVelocityTracker()
    {
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        activePointerId = NO_POINTER;
    }

    /**
     * Compares the layout top with closedContentTop; onTouchEvent uses this to hand upward moves
     * to the superclass.
     */
    boolean isContentAtClosedTop()
    {
        return (contentView.getTop() == closedContentTop);
    }

    /**
     * Reports whether the found scrollable child can still scroll toward its top; false when none
     * was found or it is not visible.
     */
    boolean canScrollUp()
    {
        if (scrollableChild != null && scrollableChild.getVisibility() == View.VISIBLE)
        {
            // Before API 14 canScrollVertically is not usable here, so lists check their first
            // item and other views check scrollY.
            if (android.os.Build.VERSION.SDK_INT < 14) {
                if (scrollableChild instanceof AbsListView)
                {
                    final AbsListView absListView = (AbsListView) scrollableChild;
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                                    .getTop() < absListView.getPaddingTop());
                } else {
                    return scrollableChild.getScrollY() > 0;
                }
            } else
                return scrollableChild.canScrollVertically(-1);
        } else
        {
            return false;
        }
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        bindChildViews();
    }

    /**
     * Decides whether a drag belongs to the drawer. It returns the dragging flag, which is set
     * once movement passes the touch slop in a direction the drawer can move.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            disallowIntercept = false;
        }
        // A new touch stops any running fling so the header stays where the finger caught it.
        if (!scroller.isFinished())
        {
            scroller.abortAnimation();
        }
        // During an animation every event is taken so children get nothing; UP or CANCEL ends an
        // ignored gesture.
        if (animating || ignoringTouch)
        {
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)
                ignoringTouch = false;
            return true;
        }
        if (interceptView != null && interceptView.getVisibility() == VISIBLE)
            return super.onInterceptTouchEvent(ev);
        if (state == STATE_EXPANDED)
            return super.onInterceptTouchEvent(ev);
        if (noHandleEvent || contentHidden)
            return super.onInterceptTouchEvent(ev);

        // When content is movable, only touches inside the content's on-screen bounds can drag the
        // drawer.
        if (contentMovable)
        {
            RectF contentRect = getRectOnScreen(contentView);
            if(!contentRect.contains(ev.getRawX(), ev.getRawY()))
                return super.onInterceptTouchEvent(ev);
        }
        
        try
        {
            if (velocityTracker == null)
                velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(ev);
            switch (ev.getAction() & MotionEvent.ACTION_MASK)
            {
                // Records where the gesture starts; totalDy in MOVE is measured from downY.
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    dragging = false;
                    final float y1 = getPointerY(ev, activePointerId);
                    if (y1 == -1)
                        return false;
                    lastTouchY = y1;
                    lastTouchX = ev.getX();
                    downY = lastTouchY;
                    movingUp = false;
                    ignoringTouch = false;
                    starScrolledDown = false;
                    if (starScrollView != null)
                    {
                        RectF rect = getRectOnScreen(starScrollView);
                        starScrolledDown = rect.contains(ev.getRawX(), ev.getRawY());
                    }
                }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (activePointerId == NO_POINTER)
                        break;
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1)
                        break;
                    final float y = ev.getY(pointerIndex);
                    final float x = ev.getX(pointerIndex);
                    final float dy = y - lastTouchY;
                    final float totalDy = y - downY;
                    lastTouchY = y;
                    lastTouchX = x;

                    // Once dragging is set, or while the total movement is within the slop, the
                    // decision is not re-evaluated.
                    if (dragging
                            || Math.abs(totalDy) <= touchSlop)
                        break;
                    // With autoClose, a child that can still scroll up keeps the gesture. A touch
                    // inside the content expands the drawer first if it is not at topLimit.
                    if (autoClose && canScrollUp()) {
                        if (headerView.getTop() != topLimit
                                && ev.getAction() == MotionEvent.ACTION_MOVE
                                && state != STATE_EXPANDED
                                && !contentHidden
                                && getRectOnScreen(contentView).contains(ev.getRawX(), ev.getRawY())) {
                            animateExpand();
                        }
                        return false;
                    }

                    // Drag the drawer when collapsed and the finger moves up, or when expanded and
                    // it moves down while the child was at its top. An upward drag that began in a
                    // starScrollView able to scroll down is excluded.
                    if ((isCollapsed() && totalDy < 0
                            || isExpanded() && totalDy > 0 && !wasScrollableAtDown)
                            && !(totalDy < 0 && starScrolledDown && canStarScrollDown())) {
                        dragging = true;
                    }

                    // Without autoClose and with the header midway, the drawer takes the drag
                    // unless the finger moves down while the child can still scroll up.
                    if (!autoClose && getCurrentY() > topLimit && getCurrentY() < bottomLimit) {
                        if (canScrollUp() && dy > 0)
                            return false;
                        dragging = true;
                    }

                }
                    break;
            }
        } catch (Exception e)
        {
            ExceptionUtils.printStackTrace(e);
        }
        return dragging;
    }

    /**
     * Needs both children. It recomputes the limits, lays the header out at its current top, which
     * keeps any offset applied by offsetTopAndBottom, and places the content directly below it.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (getChildCount() < 2)
            return;
        bindChildViews();
        // A header taller than this view gets a topLimit that aligns its bottom with this view's
        // bottom: 1000 in an 800 view gives -200. A shorter one gets 0.
        if (onlyShowHeader) {
            if (headerView.getMeasuredHeight() > getMeasuredHeight()) {
                this.topLimit = getMeasuredHeight() - headerView.getMeasuredHeight();
            } else {
                this.topLimit = 0;
            }
        } else {
            // A header 400 high with closedContentTop 100 gives topLimit -300, leaving 100 pixels
            // of header visible when open.
            this.topLimit = -headerView.getMeasuredHeight();
            if (closedContentTop > 0)
                topLimit += closedContentTop;
        }
        scrollRange = bottomLimit - topLimit;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (headerView == child && !contentHidden)
            {
                headerView.layout(0,
                                  headerView.getTop(),
                                  right - left,
                                  headerView.getTop() + headerView.getMeasuredHeight());
            } else if (contentView == child)
            {
                if(contentHidden){
                    contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
                }else{
                    contentView.layout(0, headerView.getTop() + headerView.getMeasuredHeight(), contentView.getMeasuredWidth(),
                            headerView.getTop() + headerView.getMeasuredHeight() + contentView.getMeasuredHeight());
                }
            } else {
                if (!contentHidden)
                    layoutChildGravity(child, left, top, right, bottom, false);
            }
        }
        // First layout only: reports the starting offset and a resting state.
        if (offset == -1)
        {
            dispatchOffset((bottomLimit - headerView.getTop()) * 1.0f / scrollRange);
            dispatchScrollState(0);
        }
        // After this layout pass the scrollable child is searched again, since the visible page or
        // the children may have changed.
        post(settleRunnable);
    }

    /**
     * Clears and re-finds scrollableChild inside the content; canScrollUp relies on the result.
     */
    Runnable settleRunnable = new Runnable() {
        @Override
        public void run()
        {
            if (contentView != null) {
                scrollableChild = null;
                findScrollableChild(contentView);
            }
        }
    };

    /**
     * Sets the content's bottom margin before the FrameLayout measure, so the content's height
     * leaves room for the part of the header kept on screen.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (getChildCount() < 2){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        bindChildViews();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
        if (contentHidden) {
            lp.bottomMargin = 0;
        } else if (bottomMarginAdjuster != null && bottomMarginAdjuster.isActive()) {
            lp.bottomMargin = closedContentTop - bottomMarginAdjuster.getAdjustment();
        } else {
            lp.bottomMargin = closedContentTop;
        }
        // In STATE_EXPANDED the header is measured first so that its height can serve as the
        // content margin.
        if (state == STATE_EXPANDED)
        {// 除头部之外隐藏内容
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            lp.bottomMargin = headerView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A heightMeasureSpec of 0 is UNSPECIFIED mode, so the header takes its full natural
        // height.
        if (measureHeaderUnspecified)
            measureChild(headerView, widthMeasureSpec, 0);
    }

    /**
     * Moves the drawer once interception has started a drag. The early returns match
     * onInterceptTouchEvent so the two agree on which gestures are handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (animating || ignoringTouch)
        {
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)
                ignoringTouch = false;
            return true;
        }
        if (interceptView != null && interceptView.getVisibility() == VISIBLE)
            return super.onTouchEvent(ev);
        if (state == STATE_EXPANDED)
            return super.onTouchEvent(ev);
        if (noHandleEvent || contentHidden){
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                // The y value is truncated to an int here and in the pointer cases, so per-move
                // deltas are counted in whole pixels.
                lastTouchY = (int) ev.getY();
                downY = lastTouchY;
                movingUp = false;
                activePointerId = ev.getPointerId(0);
                ignoringTouch = false;
            }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                final float y = ev.getY(index);
                lastTouchY = (int) y;
                activePointerId = ev.getPointerId(index);
            }
                break;
            // After the pointer switch, lastTouchY is read from the new active pointer; a missing
            // index throws, and the exception is caught and logged.
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                try
                {
                    int pointerIndex = ev.findPointerIndex(activePointerId);

                    lastTouchY = (int) ev.getY(pointerIndex);
                } catch (Exception e)
                {
                    ExceptionUtils.printStackTrace(e);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Only a drag the drawer owned is settled; the tracker is always released.
            case MotionEvent.ACTION_UP: {
                if (dragging)
                    settle();
                releaseVelocityTracker();
            }
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1)
                    break;
                final float y = ev.getY(pointerIndex);
                if (velocityTracker == null)
                    velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);

                // movingUp is true when the finger moves toward the top of the screen, and settle
                // uses it to choose an end.
                if (y > lastTouchY)
                {
                    movingUp = false;
                    if (dragging)
                        moveHeader((int) (y - lastTouchY));
                } else if (y < lastTouchY)
                {
                    movingUp = true;
                    if (dragging)
                        moveHeader((int) (y - lastTouchY));
                }
                // Once the header reaches topLimit, the same event is re-sent as a DOWN through
                // dispatchTouchEvent so children get a fresh gesture. The action is then restored
                // before this method continues.
                float offset = (bottomLimit - headerView.getTop()) * 1.0f;
                if (offset == scrollRange)
                {
                    int action = ev.getAction();
                    forwardingCancel = true;
                    ev.setAction(MotionEvent.ACTION_DOWN); // take control of the touch event
                    dispatchTouchEvent(ev);
                    ev.setAction(action);
                }
                lastTouchY = y;
                break;
        }
        // With the content at its closed top and the finger moving up, the result comes from the
        // superclass rather than from dragging.
        if (isContentAtClosedTop() && movingUp) {
            return super.onTouchEvent(ev);
        }
        return dragging || super.onTouchEvent(ev);
    }

    /**
     * True whenever the header is not exactly at bottomLimit.
     */
    public boolean isNotCollapsed() {
        return headerView.getTop() != bottomLimit;
    }

    /**
     * 是否可以向下滚动
     */
    public boolean canStarScrollDown()
    {
        // True when the star scroll view is visible and its first child extends below the visible
        // window, so more content lies further down.
        if (starScrollView == null || starScrollView.getVisibility() != VISIBLE)
            return false;
        return starScrollView.getChildAt(0).getMeasuredHeight() > starScrollView.getScrollY() + starScrollView.getHeight();
    }

    /**
     * Cleared before a collapse so that the reset methods report from a fresh state.
     */
    void resetTouchFlags()
    {
        openTopReached = false;
        closedTopReached = false;
    }

    /**
     * The value is stored and reset on each DOWN in onInterceptTouchEvent.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public boolean isContentMovable() {
        return contentMovable;
    }

    /**
     * A changed value triggers a new layout, and therefore new limits. If the drawer was expanded,
     * the header is then moved without animation to the new topLimit on a posted runnable, after
     * that layout.
     */
    public void setClosedContentTop(int closedContentTop)
    {
        if (this.closedContentTop != closedContentTop)
        {
            this.closedContentTop = closedContentTop;
            boolean needReset = isExpanded();
            requestLayout();
            if (needReset)
            {
                post(new Runnable() {
                    @Override
                    public void run()
                    {
                        setExpanded(false);
                    }
                });
            }
        }
    }

    /**
     * 内容可否移动
     */
    public void setContentMove(boolean b)
    {
        this.contentMovable = b;
    }

    public void setDrawListener(DrawListener drawListener)
    {
        this.drawListener = drawListener;
    }

    public void setInterceptView(View interceptView)
    {
        this.interceptView = interceptView;
    }

    public void setNoHandleEvent(boolean noHandleEvent)
    {
        this.noHandleEvent = noHandleEvent;
    }
    
    public void setOnlyShowHeader(boolean onlyShowHeader) {
        this.onlyShowHeader = onlyShowHeader;
    }

    public void setStarScrollView(ScrollView starScrollView)
    {
        this.starScrollView = starScrollView;
    }

    /**
     * Stores the state, which affects both touch handlers and onMeasure. STATE_DRAGGING hides the
     * first child and any other state shows it; the new layout applies the state.
     */
    public void setUIState(int state)
    {
        this.state = state;
        
        if (this.state == STATE_DRAGGING)
        {
            if (getChildAt(0) != null)
                getChildAt(0).setVisibility(INVISIBLE);
        } else
        {
            if (getChildAt(0) != null)
                getChildAt(0).setVisibility(VISIBLE);
        }
        dispatchOffset(offset);

        requestLayout();

    }

}
