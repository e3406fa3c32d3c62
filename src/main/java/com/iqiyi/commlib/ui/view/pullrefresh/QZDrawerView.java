/*
 * Implements a vertical drawer in which a header child slides between an open top (headerMax) and
 * a closed top (headerMin), with the content child kept directly beneath it. Touch passes first
 * through dispatchTouchEvent, which can restart a gesture as a fresh DOWN when the inner list
 * reaches its top. Next comes onInterceptTouchEvent, which claims a drag once it passes the touch
 * slop and the header can still move that way. Finally onTouchEvent moves the header and, on
 * release, snaps it open or closed with one of four ValueAnimators. moveHeader is the one method
 * that offsets both views, clamps them to the range and reports progress from 0 (open) to 1
 * (closed). onMeasure and onLayout recompute that range and keep the header at its dragged top
 * across layout passes.
 */
package com.iqiyi.commlib.ui.view.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.commlib.util.ScreenUtils;
import com.iqiyi.mp.R;

import org.velreren.video.homepage.viewgroup.LoginResultHolder;

/**
 * Children are used by index: 0 becomes contentView, 1 headerView and an optional 2 footerView.
 * onLayout binds them on the first layout that has at least two children and does not rebind them
 * while they stay set.
 */
public class QZDrawerView extends LoginResultHolder {

    /**
     * Only STATE_LOCKED and STATE_HIDDEN_CONTENT are tested against this value. The public and
     * package constants share numbers, so STATE_EXPANDED equals STATE_NORMAL and STATE_COLLAPSED
     * equals STATE_LOCKED.
     */
    int uiState = STATE_NORMAL;
    public static int STATE_EXPANDED = 1;
    public static int STATE_COLLAPSED = 2;
    public static int STATE_HIDDEN_CONTENT = 3;

    View interceptView;
    Context context;
    /**
     * Snap distance of 20dp: a release closer than this to either end animates the rest of the way
     * with the short animation.
     */
    int backRange;
    ValueAnimator closeAnimator;
    ValueAnimator closeSmoothAnimator;
    ValueAnimator openAnimator;
    ValueAnimator openSmoothAnimator;
    /**
     * Time of the last DOWN seen by onTouchEvent; a release within CLICK_INTERVAL_MS of it counts
     * as a tap, not a drag.
     */
    long lastActionTime;
    View headerView;
    View footerView;
    View contentView;
    View scrollableView;
    ViewPager viewPager;
    /**
     * True once this view owns the current drag. It is cleared on each DOWN, set by the intercept
     * slop check or by catching a running animation, and is what onInterceptTouchEvent returns.
     */
    boolean isTouchHandle;
    int headerHeight;
    /**
     * Bounds for the header's top. headerMin is minus the header's measured height plus
     * closedContentTop, headerMax keeps its default of 0 unless assigned, and headerRange is their
     * difference, used as the progress divisor.
     */
    int headerMax, headerMin, headerRange;

    static int STATE_NORMAL = 1;
    static int STATE_LOCKED = 2;
    static int STATE_HIDDEN = 3;

    static int DEFAULT_STATE = STATE_NORMAL;
    int footerHeight;
    int lastState = STATE_NORMAL;
    /**
     * Pixels of header left on screen when closed, read from the headMax attribute; it raises
     * headerMin and becomes child 0's bottom margin in onMeasure.
     */
    int closedContentTop;

    static int ANIMATION_DURATION_SHORT = 200;
    static int ANIMATION_DURATION_LONG = 1000;
    static int CLICK_INTERVAL_MS = 100;
    /**
     * Last progress sent to the listener, 0 fully open to 1 fully closed; comparing against it
     * suppresses repeated callbacks with the same value.
     */
    float updateProgress;
    int touchSlop;
    float maxVelocity, minVelocity;
    /**
     * When true, a gesture is only considered if it starts inside contentView's on-screen
     * rectangle.
     */
    boolean contentMove = false;
    int moveFactor = 1;
    boolean allowTitleOut = false;
    float lastY, downY, lastX;
    VelocityTracker velocityTracker;
    int activePointerId = INVALID_VALUE;
    ProgressListener progressListener;
    boolean isContentHidden;
    boolean shouldExpandHead = false;
    /**
     * Installed on both header and content views when onLayout first binds them.
     */
    View.OnClickListener clickListener = new QZDrawerViewClickWrapper(this);
    /**
     * Set while an open or close animator runs; onInterceptTouchEvent then intercepts every event,
     * so children see no touches mid-animation.
     */
    boolean isAnimating;
    boolean disallowIntercept;
    /**
     * 无法下拉的区域，没有处理事件
     */
    boolean noHandleEvent = false;
    /**
     * While set, both touch callbacks swallow events until an UP or CANCEL clears it.
     */
    boolean isConsumingTouch = false;
    static int INVALID_VALUE = -1;
    static String TAG = "QZDrawerView";

    /**
     * Every constructor runs init after the superclass constructor, so the attributes and touch
     * thresholds are ready before the first measure.
     */
    public QZDrawerView(Context context) {
        super(context);
        init(context, null);
    }

    public QZDrawerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public QZDrawerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }


    /**
     * Uses screen coordinates, the same space as MotionEvent raw coordinates, so the hit tests
     * against getRawX and getRawY hold wherever this view sits.
     */
    public static RectF getViewRectOnScreen(View view) {
        RectF rectF;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rectF = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rectF;
    }

    /**
     * Finds the pointer's index in this event and returns its y relative to this view, or -1 when
     * the pointer is not in the event; the DOWN handling treats -1 as failure.
     */
    float getPointerY(MotionEvent event, int pointId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(event, pointId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, pointerIndex);

    }

    /**
     * Superclass hook. Content top equals header top plus header height, so it sits at
     * closedContentTop exactly when the header is at headerMin; reaching that point arms both
     * flags that the two reset hooks read.
     */
    @Override
    public void checkContentAtClosedTop() {
        if (contentView.getY() == closedContentTop) {
            allowTitleOut = true;
            shouldExpandHead = true;//非隐藏状态需要展开header
        }
    }

    /**
     * Shifts header and content together by dy, clamped so the header top stays within [headerMin,
     * headerMax]. Example with a 300px header, closedContentTop 100 and headerMax 0: headerMin is
     * -200, and from top -190 a dy of -30 would reach -220, so dy becomes -10. Progress is then (0
     * - -200) / 200 = 1, and the listener only hears it if it changed.
     */
    void moveHeader(int dy) {
        CommonUtils.logD(TAG, "move " + dy);
        if (headerView == null || contentView == null) {
            return;
        }
        int before = headerView.getTop();
        int headTop = headerView.getTop() + dy;
        CommonUtils.logD(TAG, "move " + dy + " header_view.getTop() " + headerView.getTop()
                + " headTop " + headTop + " mHeaderMin " + headerMin + " mHeaderMax " + headerMax);
        if (headTop < headerMin) {
            dy = headerMin - headerView.getTop();
        } else if (headTop > headerMax) {
            dy = headerMax - headerView.getTop();
        }
        CommonUtils.logD(TAG, "move final dy" + dy);
        headerView.offsetTopAndBottom(dy);
        contentView.offsetTopAndBottom(dy);
        if (progressListener != null) {
            float progress = (headerMax - headerView.getTop()) * 1.0f / headerRange;
            if (updateProgress != progress) {
                updateProgress = progress;
                CommonUtils.logD(TAG, "move onUpdate " + updateProgress);
                progressListener.onProgressChanged(updateProgress);
            }
        }
        // When the move starts from the closed top, the header requests a new layout pass.
        if (before == headerMin) {
            headerView.requestLayout();
        }
    }

    /**
     * Reads closedContentTop from the headMax attribute, leaving 0 when there are no attributes,
     * and caches the platform touch slop and fling velocity limits that the gesture code uses.
     */
    void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QZDrawerView);
            closedContentTop = a.getDimensionPixelSize(R.styleable.QZDrawerView_headMax, 0);
            a.recycle();
        }
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
        minVelocity = configuration.getScaledMinimumFlingVelocity();
        // Clears the will-not-draw flag, so this ViewGroup's own draw pass runs.
        setWillNotDraw(false);
        backRange = ScreenUtils.dipToPx(context, 20.0f);
    }

    /**
     * ACTION_POINTER_UP 然后重置速度追踪器和激活Pointer
     */
    void handlePointerUp(MotionEvent motionEvent) {
        // Takes the lifted pointer's index from the action bits. If that pointer was the tracked
        // one, tracking moves to the other finger (index 1 if 0 lifted, else 0). lastY restarts
        // from that finger so the next move has no jump, and the velocity history is cleared so
        // the two fingers' motion is not mixed.
        int pointerIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = motionEvent.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = (int) motionEvent.getY(newPointerIndex);
            activePointerId = motionEvent.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Records the view whose scroll position decides whether a downward drag belongs to the child
     * or to the drawer. The first test must come before the FrameLayout one because ScrollView is
     * a FrameLayout. A plain FrameLayout is treated as a fragment container: the context must be a
     * FragmentActivity, and a fragment implementing ScrollableProvider supplies the view. Other
     * ViewGroups are searched one level deep, where a later match overwrites an earlier one, and a
     * ViewPager is kept for per-page lookup.
     */
    void findScrollableChild(View child) {
        if (child instanceof ScrollingView || child instanceof AbsListView || child instanceof ScrollView) {
            scrollableView = child;
        } else if (child instanceof FrameLayout) {
            Fragment fragment = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(child.getId());
            if (fragment instanceof ScrollableProvider) {
                scrollableView = ((ScrollableProvider) fragment).getScrollableView();
            }
        } else if (child instanceof ViewPager) {
            viewPager = (ViewPager) child;
        } else {
            if (child instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) child;
                for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                    View grandChild = viewGroup.getChildAt(i);
                    if (grandChild instanceof ScrollingView || grandChild instanceof AbsListView || grandChild instanceof ScrollView) {
                        scrollableView = grandChild;
                    } else if (grandChild instanceof ViewPager) {
                        viewPager = (ViewPager) grandChild;
                    }
                }
            }
        }
    }

    /**
     * Places one child using its FrameLayout gravity and margins, relative to (0,0) of this view;
     * GONE children are skipped. The whole gravity value is matched, so a combined value such as
     * TOP|RIGHT hits neither single-axis case and lands top-left, and an unset -1 becomes
     * TOP|START.
     */
    void layoutChildWithGravity(View child, int left, int top, int right, int bottom, boolean nearRightMargin) {
        final int count = getChildCount();
        final int width = right - left;
        final int height = bottom - top;
        final int parentLeft = 0;
        final int parentRight = width;
        final int parentTop = 0;
        final int parentBottom = height;

        if (child.getVisibility() != GONE) {
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            int childLeft;
            int childTop;

            int gravity = lp.gravity;
            if (gravity == -1) {
                gravity = Gravity.TOP | Gravity.START;
            }

            // 直接按整个 gravity 值匹配，不拆分水平和垂直部分
            switch (gravity) {
                // Centres the child, then shifts it by the left margin and back by the right one.
                // For example, width 400, child 100 and margins 10 and 0 give a left of 150 + 10 =
                // 160.
                case Gravity.CENTER_HORIZONTAL:
                    childLeft = parentLeft + (parentRight - parentLeft - childWidth) / 2 +
                            lp.leftMargin - lp.rightMargin;
                    break;
                // The break sits inside the if, so with nearRightMargin true control falls into
                // the LEFT case and the child aligns left.
                case Gravity.RIGHT:
                    if (!nearRightMargin) {
                        childLeft = parentRight - childWidth - lp.rightMargin;
                        break;
                    }
                case Gravity.LEFT:
                default:
                    childLeft = parentLeft + lp.leftMargin;
            }

            switch (gravity) {
                // Only an exact CENTER_VERTICAL or BOTTOM gravity moves the child off the top
                // edge.
                case Gravity.CENTER_VERTICAL:
                    childTop = parentTop + (parentBottom - parentTop - childHeight) / 2 +
                            lp.topMargin - lp.bottomMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = parentBottom - childHeight - lp.bottomMargin;
                    break;
                case Gravity.TOP:
                default:
                    childTop = parentTop + lp.topMargin;
            }

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    /**
     * With false, the header jumps straight to headerMin. Progress is preset to 1 and reported
     * first, so moveHeader computes the same value and stays silent. With true, the header
     * animates through animateClose, which does nothing while content is hidden.
     */
    public void setHeaderClosed(boolean evenIfLocked) {
        if (!evenIfLocked) {
            if (headerView == null || contentView == null) {
                return;
            }
            if (progressListener != null && updateProgress != 1f) {
                updateProgress = 1f;
                progressListener.onProgressChanged(updateProgress);
            }
            moveHeader(headerMin - headerView.getTop());
        } else {
            animateClose();
        }
    }

    /**
     * Mirror of setHeaderClosed toward headerMax. Progress is preset to 0 before the jump, and
     * true animates through animateOpen instead.
     */
    public void setHeaderOpened(boolean evenIfLocked) {
        if (!evenIfLocked) {
            if (headerView == null || contentView == null) {
                return;
            }
            if (progressListener != null && updateProgress != 0f) {
                updateProgress = 0f;
                progressListener.onProgressChanged(updateProgress);
            }
            moveHeader(headerMax - headerView.getTop());
        } else {
            animateOpen();
        }
    }

    /**
     * Superclass hook: clears shouldExpandHead and returns true unless checkContentAtClosedTop has
     * armed allowTitleOut since the last resetClosedTopReached.
     */
    @Override
    public boolean resetOpenTopReached() {
        shouldExpandHead = false;
        CommonUtils.logD(TAG, "onUpIntercept, allowTitleOut " + allowTitleOut + " shouldExpandHead " + shouldExpandHead);
        return !allowTitleOut;
    }

    /**
     * Records the hidden flag, which onLayout, onMeasure, both touch callbacks and animateClose
     * read. It toggles every child after index 0 and leaves child 0's visibility alone; INVISIBLE
     * children still take their space.
     */
    public void setContentVisible(boolean visible) {
        isContentHidden = !visible;
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            if (i > 0) {
                getChildAt(i).setVisibility(visible ? VISIBLE : View.INVISIBLE);
            }
        }
        requestLayout();
    }

    /**
     * Superclass hook: clears allowTitleOut and reports whether checkContentAtClosedTop has armed
     * shouldExpandHead since the last resetOpenTopReached.
     */
    @Override
    public boolean resetClosedTopReached() {
        allowTitleOut = false;
        CommonUtils.logD(TAG, "onDownIntercept, allowTitleOut " + allowTitleOut + " shouldExpandHead " + shouldExpandHead);
        return shouldExpandHead;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Returns true when the scrollable view can still scroll toward its top (canScrollVertically
     * with -1), meaning its content is scrolled down. With a fragment-based ViewPager, the current
     * page's ScrollableProvider view replaces the one found during measure. A missing or
     * non-visible view counts as unable to scroll.
     */
    boolean canChildScrollDown() {
        View child = scrollableView;
        if (null != viewPager) {
            if (viewPager.getAdapter() instanceof FragmentPagerAdapter) {
                Fragment fragment = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
                if (fragment instanceof ScrollableProvider) {
                    child = ((ScrollableProvider) fragment).getScrollableView();
                }
            } else if (viewPager.getAdapter() instanceof FragmentStatePagerAdapter) {
                Fragment fragment = ((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
                if (fragment instanceof ScrollableProvider) {
                    child = ((ScrollableProvider) fragment).getScrollableView();
                }
            }
        }
        if (child != null && child.getVisibility() == VISIBLE) {
            // Below API 14, a list counts as scrolled when its first visible row is past 0 or row
            // 0's top is above the top padding; any other view uses a positive scrollY.
            if (Build.VERSION.SDK_INT < 14) {
                if (child instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) child;
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView
                            .getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    return child.getScrollY() > 0;
                }
            } else {
                return ViewCompat.canScrollVertically(child, -1);
            }
        }
        return false;

    }

    public float getUpdateProgress() {
        return updateProgress;
    }

    /**
     * Installs the listener and reports 0 at once, resetting progress to fully open; the argument
     * must not be null because it is called immediately.
     */
    public void setUpdateListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        updateProgress = 0f;
        this.progressListener.onProgressChanged(updateProgress);
    }

    /**
     * While this view is set and VISIBLE, both touch callbacks stop driving the drawer and fall
     * back to the default handling.
     */
    public void setInterceptView(View interceptView) {
        this.interceptView = interceptView;
    }

    /**
     * Decides when the drawer takes a gesture from its children. It records the DOWN position,
     * then on a MOVE that has travelled more than touchSlop from that DOWN, it claims the drag if
     * the header can still move that way. Once claimed, isTouchHandle stays true until the next
     * DOWN, so every later event is intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        CommonUtils.logI(TAG, "onInterceptTouchEvent getAction " + ev.getAction());
        // Each new gesture clears the recorded disallow request.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false;
        }

        if (isAnimating || isConsumingTouch) {
            CommonUtils.logI(TAG, "onInterceptTouchEvent QZDrawerView !mScroller.isFinished ");
            // The end of the gesture clears isConsumingTouch, but that final event is still
            // intercepted.
            if (ev.getAction() == MotionEvent.ACTION_CANCEL
                    || ev.getAction() == MotionEvent.ACTION_UP) {
                isConsumingTouch = false;
            }

            return true;
        }

        if (interceptView != null && interceptView.getVisibility() == View.VISIBLE) {
            return super.onInterceptTouchEvent(ev);
        }
        if (noHandleEvent || isContentHidden) {
            return super.onInterceptTouchEvent(ev);
        }

        // 限制 只能在 contentView下拉的 事件
        if (contentMove) {
            RectF rectF = getViewRectOnScreen(contentView);
            if (!rectF.contains(ev.getRawX(), ev.getRawY())) {
                return super.onInterceptTouchEvent(ev);
            }
        }
        try {
            // The tracker is created lazily and fed every event that reaches this point;
            // resetVelocityTracker recycles it after a release.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            final int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    isTouchHandle = false;/*DOWN 事件重置*/
                    float y = getPointerY(ev, activePointerId);
                    // If the first pointer is missing, the DOWN is not intercepted and no start
                    // position is recorded.
                    if (y == -1) {
                        return false;
                    }
                    lastY = y;
                    lastX = ev.getX();
                    downY = lastY;
                    isScrollingUp = false;
                    isConsumingTouch = false;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    handlePointerUp(ev);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (activePointerId == INVALID_VALUE) {
                        break;
                    }
                    int activePointerIndex = ev.findPointerIndex(activePointerId);
                    if (activePointerIndex == -1) {
                        break;
                    }
                    float curY = ev.getY(activePointerIndex);
                    float curX = ev.getX(activePointerIndex);
                    float prevY = lastY;
                    // dy is measured from the DOWN point rather than the previous move, so a slow
                    // drag still crosses the slop; a positive dy means the finger moved down.
                    float dy = curY - downY;
                    lastY = curY;
                    lastX = curX;
                    if (!isTouchHandle && Math.abs(dy) > touchSlop) {
                        // When the child has content scrolled above its top, a downward drag goes
                        // to the child so it scrolls back first. The intercept returns false at
                        // once while the header is closed, or while it is not closed and the touch
                        // lies inside the content, unless the drawer is locked or content is
                        // hidden.
                        if (canChildScrollUp()) {
                            CommonUtils.logI(TAG, "onInterceptTouchEvent, canChildScrollUp = true, header_view.getTop() " + headerView.getTop() + " mHeaderMin " + headerMin);
                            if (headerView.getTop() != headerMin && ev.getAction() == MotionEvent.ACTION_MOVE) {
                                CommonUtils.logI(TAG, "onInterceptTouchEvent uiState " + uiState + " isHideHeader " + isContentHidden);
                                if (uiState != STATE_LOCKED && !isContentHidden) {
                                    RectF rectF = getViewRectOnScreen(contentView);
                                    CommonUtils.logI(TAG, "onInterceptTouchEvent rectF " + rectF.toString() + " event x " + ev.getRawX() + " event y " + ev.getRawY());
                                    if (rectF.contains(ev.getRawX(), ev.getRawY())) {
                                        CommonUtils.logI(TAG, "onInterceptTouchEvent will close ");
                                        if (isHeaderInUpperRange() && dy > 0) {
                                            return false;
                                        }
                                    }
                                }
                            } else if (isHeaderInLowerRange() && dy > 0) {
                                return false;
                            }
                        }
                        // Claims the drag when the header has room in that direction: an upward
                        // finger while not fully closed, or a downward one while not fully open.
                        // For example, a header at headerMin with dy -30 is not claimed, because
                        // the upper range excludes headerMin.
                        if ((isHeaderInUpperRange() && dy < 0) || (isHeaderInLowerRange() && dy > 0)) {
                            CommonUtils.logI(TAG, "onInterceptTouchEvent isTouchHandle = true");
                            isTouchHandle = true;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception during tracking falls through to returning the current isTouchHandle.
            e.printStackTrace();
        }
        CommonUtils.logI(TAG, "onInterceptTouchEvent, isTouchHandle " + isTouchHandle);
        return isTouchHandle;
    }

    /**
     * On the first layout with two children, binds content and header, then recomputes headerMin
     * and headerRange from the header's measured height. The header is laid out at its current
     * top, so offsets from moveHeader survive relayout, and the content is placed right below the
     * header's bottom. While content is hidden, only child 0 is laid out, at the origin.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // recalculate header_view min top when header_view height changed
        if (getChildCount() < 2) {
            return;
        }
        if (contentView == null || headerView == null) {
            contentView = getChildAt(0);
            headerView = getChildAt(1);
            headerView.setOnClickListener(clickListener);
            contentView.setOnClickListener(clickListener);

        }
        //root view 显示区域完全到底部在这个值，顶部的值是 负的
        headerMin = -headerView.getMeasuredHeight();
        // Example: a 300px header with closedContentTop 100 gives headerMin -200, leaving 100px of
        // header on screen when closed.
        if (closedContentTop > 0) {
            headerMin += closedContentTop;
        }
        // The footer is bound once, from the third child, and its height is taken from that layout
        // pass only.
        if (footerView == null && getChildCount() >= 3) {
            footerView = getChildAt(2);
            footerHeight = footerView.getMeasuredHeight();
        }
        headerRange = headerMax - headerMin;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (headerView == child && !isContentHidden) {
                headerView.layout(0, headerView.getTop(), r - l, headerView.getTop() + headerView.getMeasuredHeight());
            } else if (contentView == child) {
                if (isContentHidden) {
                    contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
                } else {
                    contentView.layout(0, headerView.getTop() + headerView.getMeasuredHeight(), contentView.getMeasuredWidth(), headerView.getTop() + headerView.getMeasuredHeight() + contentView.getMeasuredHeight());
                }
            } else if (!isContentHidden) {
                layoutChildWithGravity(child, l, t, r, b, false);
            }
        }
    }

    /**
     * Before measuring, sets child 0's bottom margin to closedContentTop, less any
     * bottomMarginAdjuster amount. Hidden content gets 0 and STATE_LOCKED uses headerHeight
     * instead, so the content is measured in less height. It also refreshes the scrollable child
     * on every pass. Child 0 must carry FrameLayout.LayoutParams.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
        int bottomMargin = closedContentTop;
        if (!isContentHidden) {
            if (bottomMarginAdjuster == null) {
                bottomMargin = closedContentTop;
            } else {
                bottomMargin = closedContentTop - bottomMarginAdjuster.getAdjustment();
            }
        } else {
            bottomMargin = 0;
        }
        lp.bottomMargin = bottomMargin;
        //scroll 得找到它
        findScrollableChild(getChildAt(0));
        if (uiState == STATE_LOCKED) {
            lp.bottomMargin = headerHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    boolean isScrollingUp;
    boolean isEventConverted;

    /**
     * Runs before the intercept logic. On DOWN it records whether the child could scroll and the
     * current translation. On a MOVE where the child just lost the ability to scroll at
     * translation 0, or the translation just returned to 0 while the header can move, the event is
     * rewritten as DOWN and dispatched again. onInterceptTouchEvent then sees a fresh gesture
     * starting at this point and can claim the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        CommonUtils.logD(TAG, "dispatchTouchEvent " + ev.getAction());
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                wasCanScrollDown = canChildScrollDown();
                lastTranslationY = getCurrentTranslationY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                boolean canScrollDown = canChildScrollDown();
                float currentTranslationY = getCurrentTranslationY();
                // 滑动状态切换时，把 MOVE 转成 DOWN 重新分发
                if (!canScrollDown && wasCanScrollDown && currentTranslationY == 0) {
                    isEventConverted = true;
                    // The action is changed before copying, so the copy carries DOWN together with
                    // this event's pointer positions.
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    MotionEvent downEvent = MotionEvent.obtain(ev);
                    CommonUtils.logD(TAG, "dispatchTouchEvent MAKE ACTION_DOWN  1");
                    return dispatchTouchEvent(downEvent);
                } else if (currentTranslationY == 0 && lastTranslationY != 0 && !canScrollDown) {
                    if (isHeaderInLowerRange() || isHeaderInUpperRange()) {
                        isEventConverted = true;
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        MotionEvent downEvent = MotionEvent.obtain(ev);
                        CommonUtils.logD(TAG, "dispatchTouchEvent MAKE ACTION_DOWN 2");
                        return dispatchTouchEvent(downEvent);
                    } else {
                        // Otherwise the baselines follow the current state, so the next MOVE
                        // compares against this one.
                        lastTranslationY = getCurrentTranslationY();
                        wasCanScrollDown = canChildScrollDown();
                    }
                } else {
                    lastTranslationY = getCurrentTranslationY();
                    wasCanScrollDown = canChildScrollDown();
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // After a converted gesture that ends with the header not fully open and the child
                // unable to scroll, the release becomes CANCEL, so children that saw the synthetic
                // DOWN do not treat it as a tap.
                if (isEventConverted && !canChildScrollDown() && isHeaderInLowerRange()) {
                    CommonUtils.logD(TAG, "isEventConvert: " + isEventConverted + " ev: " + ev.getAction());
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                isEventConverted = false;
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Animates the header from its current top to headerMin over 200ms. Each frame turns the
     * animated value into a delta from the live top, so the header lands on that value even after
     * clamping or skipped frames. It returns false without animating when the views are unbound,
     * content is hidden, or the header is already closed, where progress is forced to 1.
     */
    public boolean animateClose() {
        CommonUtils.logD(TAG, "close...");
        if (headerView == null || contentView == null || isContentHidden) {
            return false;
        }

        if (headerView.getTop() == headerMin) {
            if (progressListener != null && updateProgress != 1f) {
                updateProgress = 1f;
                progressListener.onProgressChanged(updateProgress);
            }
            return false;
        }
        closeAnimator = ValueAnimator.ofInt(headerView.getTop(), headerMin);
        closeAnimator.setDuration(ANIMATION_DURATION_SHORT);
        closeAnimator.setInterpolator(new DecelerateInterpolator(1));
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int dest = (int) animation.getAnimatedValue();
                CommonUtils.logD(TAG, "onAnimationUpdate dest " + dest + "  header_view.getTop() " + headerView.getTop());
                moveHeader(dest - headerView.getTop());
            }
        });
        closeAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                CommonUtils.logI(TAG, "touchevent onAnimationEnd isAniming = false ");
                // onAnimationEnd also runs after cancel, so clearing isAnimating here lets
                // onInterceptTouchEvent stop swallowing events either way.
                isAnimating = false;
                if (progressListener != null && updateProgress != 1f) {
                    updateProgress = 1f;
                    progressListener.onProgressChanged(updateProgress);
                }
            }
        });
        closeAnimator.start();
        CommonUtils.logI(TAG, "close, onAnimationStart isAniming = true ");
        isAnimating = true;

        return true;
    }

    /**
     * Returns the header height minus closedContentTop whenever the header is not fully closed,
     * which equals headerRange when headerMax is 0; a closed header reports 0.
     */
    public int getHeaderHeight() {
        if (isHeaderInUpperRange()) {
            return headerView.getHeight() - closedContentTop;
        } else {
            return 0;
        }
    }

    /**
     * Scales speed in units of 2000 px/s. Results below 1 and above 1 both return 1, and exactly 1
     * casts to 1.
     */
    int getMoveFactor() {
        float factor = Math.abs(getVelocity()) * 1f / 2000f;
        CommonUtils.logD(TAG, "getMoveFactor " + factor);
        if (factor < 1) {
            return 1;
        } else if (factor > 1) {
            return 1;
        }
        return (int) factor;
    }

    /**
     * Velocity in pixels per second for the tracked pointer, clamped to the platform maximum fling
     * speed; negative means upward, and it is 0 when no tracker exists.
     */
    float getVelocity() {
        float velocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            velocity = velocityTracker.getYVelocity(activePointerId);
            CommonUtils.logD(TAG, "getVelocity, velocity " + velocity + " mMaxVelocity " + maxVelocity);

        }
        return velocity;
    }

    /**
     * Closes part of the way over 1000ms, in proportion to release speed. At 1000 px/s or more it
     * goes fully to headerMin, while a slower release covers that fraction of the remaining
     * distance. For example, top -50, headerMin -200 and 600 px/s move the header 0.6 of -150, to
     * a target of -140.
     */
    public boolean smoothClose() {
        CommonUtils.logD(TAG, "closeSmoothly...");
        if (headerView == null || contentView == null || isContentHidden) {
            return false;
        }
        if (headerView.getTop() == headerMin) {
            if (progressListener != null && updateProgress != 1f) {
                updateProgress = 1f;
                progressListener.onProgressChanged(updateProgress);
            }
            return false;
        }
        float velocity = Math.abs(getVelocity()) / 1000f;
        int targetClosePosition;
        if (velocity >= 1) {//单位是 1000 px/s
            targetClosePosition = headerMin;
        } else {
            targetClosePosition = headerView.getTop() + (int) ((headerMin - headerView.getTop()) * velocity);
        }
        CommonUtils.logD(TAG, "closeSmoothly, velocity factor " + velocity + "header_view.getTop()" + headerView.getTop() + " targetClosePosition " + targetClosePosition);

        int animationPercent = (int) Math.abs(targetClosePosition * 1f / headerMin);
        CommonUtils.logD(TAG, "closeSmoothly, mHeaderMin " + headerMin + " header_view.getTop() " + headerView.getTop() + " targetProgress " + animationPercent);
        closeSmoothAnimator = ValueAnimator.ofInt(headerView.getTop(), targetClosePosition);
        closeSmoothAnimator.setDuration(ANIMATION_DURATION_LONG);
        closeSmoothAnimator.setInterpolator(new DecelerateInterpolator(1));
        closeSmoothAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int dest = (int) animation.getAnimatedValue();
                moveHeader(dest - headerView.getTop());
            }
        });
        closeSmoothAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                CommonUtils.logI(TAG, "closeSmoothly onAnimationEnd isAniming = false ");
                isAnimating = false;
                if (progressListener != null) {
                    float temp = updateProgress;
                }
            }
        });
        closeSmoothAnimator.start();
        isAnimating = true;
        return true;
    }

    /**
     * Animates the header to headerMax over 200ms. Before starting, it calls prepareCollapse and
     * clears both flags armed by checkContentAtClosedTop. When the header is already open it only
     * forces progress to 0.
     */
    public void animateOpen() {
        if (headerView == null || contentView == null) {
            return;
        }
        if (headerView.getTop() == headerMax) {
            if (progressListener != null && updateProgress != 0f) {
                updateProgress = 0f;
                progressListener.onProgressChanged(updateProgress);
            }
            return;
        }

        openAnimator = ValueAnimator.ofInt(headerView.getTop(), headerMax);
        prepareCollapse();
        resetFlags();
        openAnimator.setDuration(ANIMATION_DURATION_SHORT);
        openAnimator.setInterpolator(new DecelerateInterpolator(1));
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int dest = (int) animation.getAnimatedValue();
                moveHeader(dest - headerView.getTop());
            }
        });

        openAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                CommonUtils.logI(TAG, "open onAnimationEnd ");
                isAnimating = false;
                if (progressListener != null && updateProgress != 0f) {
                    updateProgress = 0f;
                    progressListener.onProgressChanged(updateProgress);
                }
            }
        });
        CommonUtils.logI(TAG, "open, onAnimationStart1 isAniming = true ");

        openAnimator.start();
        isAnimating = true;

    }


    /**
     * Opens in proportion to release speed, like smoothClose but toward headerMax and over 1000ms;
     * for example, top -200, headerMax 0 and 500 px/s give a target of -100.
     */
    public void smoothOpen() {
        if (headerView == null || contentView == null) {
            return;
        }
        if (headerView.getTop() == headerMax) {
            if (progressListener != null && updateProgress != 0f) {
                updateProgress = 0f;
                progressListener.onProgressChanged(updateProgress);
            }
            return;
        }
        float velocity = Math.abs(getVelocity()) / 1000f;
        int targetPosition;
        if (velocity >= 1) {
            targetPosition = headerMax;
        } else {
            targetPosition = headerView.getTop() + (int) ((headerMax - headerView.getTop()) * velocity);
        }
        CommonUtils.logD(TAG, "openSmoothly, velocity factor " + velocity + "header_view.getTop()" + headerView.getTop() + " targetPosition " + targetPosition);

        openSmoothAnimator = ValueAnimator.ofInt(headerView.getTop(), targetPosition);
        prepareCollapse();
        resetFlags();
        openSmoothAnimator.setDuration(ANIMATION_DURATION_LONG);
        openSmoothAnimator.setInterpolator(new DecelerateInterpolator(1));

        openSmoothAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override

            public void onAnimationUpdate(ValueAnimator animation) {
                int dest = (int) animation.getAnimatedValue();
                moveHeader(dest - headerView.getTop());
            }
        });

        openSmoothAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                CommonUtils.logD("toucheventonAnimationEnd1 isAniming = false ");
                isAnimating = false;
                if (progressListener != null) {
                    float temp = updateProgress;
                }
            }
        });
        openSmoothAnimator.start();
        isAnimating = true;
    }

    /**
     * True whenever the header is not fully closed (headerMin < top <= headerMax); with headerMin
     * -200 and headerMax 0, tops -199 to 0 qualify.
     */
    public boolean isHeaderInUpperRange() {
        return headerView != null && headerMin < headerView.getTop() && headerView.getTop() <= headerMax;
    }

    /**
     * True whenever the header is not fully open (headerMin <= top < headerMax); with the same
     * bounds, tops -200 to -1 qualify, so partly open positions satisfy both ranges.
     */
    public boolean isHeaderInLowerRange() {
        return headerView != null && (headerView.getTop() >= headerMin && headerView.getTop() < headerMax);
    }

    /**
     * Baselines from the previous dispatched event, compared on MOVE to detect the inner view or
     * the translation reaching its top.
     */
    float lastTranslationY;
    boolean wasCanScrollDown;

    /**
     * Recycles the tracker and forgets the active pointer. getVelocity needs the tracker, so
     * onTouchEvent starts the smooth animations before calling this.
     */
    public void resetVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        activePointerId = INVALID_VALUE;
    }

    /**
     * Implemented by fragments that expose the view whose scroll position decides whether a drag
     * goes to the drawer.
     */
    public static interface ScrollableProvider {
        public View getScrollableView();
    }

    /**
     * Compares the layout top, ignoring translation (unlike checkContentAtClosedTop), so it is
     * true exactly when the header sits at headerMin.
     */
    boolean isContentAtClosedTop() {
        return contentView.getTop() == closedContentTop;
    }

    /**
     * Moves the header for a claimed drag and settles it on release. It runs after
     * onInterceptTouchEvent claims a gesture, or when no child handles it. In STATE_LOCKED, while
     * content is hidden, or with noHandleEvent set, events go to the default handling instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        CommonUtils.logD(TAG, "onTouchEvent " + motionEvent.getAction());
        if (isConsumingTouch) {
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                    || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                isConsumingTouch = false;
            }
            return true;
        }
        if (interceptView != null && interceptView.getVisibility() == View.VISIBLE) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        if (uiState == STATE_LOCKED) {
            return super.onTouchEvent(motionEvent);
        }
        if (noHandleEvent || isContentHidden) {
            return super.onTouchEvent(motionEvent);
        }
        final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 按下时间太短或移动距离小于 touchSlop 时不处理
                if ((System.currentTimeMillis() - lastActionTime) <= CLICK_INTERVAL_MS || Math.abs(motionEvent.getY() - downY) < touchSlop) {
                    isTouchHandle = false;
                } else if (isTouchHandle) {
                    CommonUtils.logD(TAG, "ACTION_UP  header_view.getTop() " + headerView.getTop() + " mHeaderMax " + headerMax + " mHeaderMin " + headerMin + " mBackRange " + backRange);
                    // A release between the two ends snaps. Within backRange of headerMax it opens
                    // fully, and within backRange of headerMin it closes fully; otherwise the last
                    // move direction picks the speed-scaled close or open. For example, with
                    // headerMin -200 and a 40px backRange, a top of -170 is 30px from closed and
                    // animates closed.
                    if (headerView.getTop() != headerMax && headerView.getTop() != headerMin) {
                        if (Math.abs(headerView.getTop() - headerMax) < backRange) {
                            animateOpen();
                        } else if (Math.abs(headerView.getTop() - headerMin) < backRange) {
                            animateClose();
                        } else {
                            if (isScrollingUp) {
                                smoothClose();
                            } else {
                                smoothOpen();
                            }

                        }
                    }
                }
                resetVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                isTouchHandle = false;/*DOWN 事件重置*/
                lastY = (int) motionEvent.getY();
                downY=lastY;
                isScrollingUp = false;
                activePointerId = motionEvent.getPointerId(0);
                isConsumingTouch = false;
                // A touch landing on a running animation stops it and takes over the drag at once,
                // so the header can be caught mid-motion without a slop check.
                if (closeAnimator != null) {
                    if (closeAnimator.isRunning() || closeAnimator.isStarted()) {
                        closeAnimator.cancel();
                        isTouchHandle = true;
                    }
                }
                if (closeSmoothAnimator != null) {
                    if (closeSmoothAnimator.isRunning() || closeSmoothAnimator.isStarted()) {
                        closeSmoothAnimator.cancel();
                        isTouchHandle = true;
                    }
                }
                if (openAnimator != null) {
                    if (openAnimator.isRunning() || openAnimator.isStarted()) {
                        openAnimator.cancel();
                        isTouchHandle = true;
                    }
                }
                if (openSmoothAnimator != null) {
                    if (openSmoothAnimator.isRunning() || openSmoothAnimator.isStarted()) {
                        openSmoothAnimator.cancel();
                        isTouchHandle = true;
                    }
                }

                lastActionTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:/*第一次 MotionEvent.ACTION_POINTER_DOWN*/ {
                // The new finger becomes the tracked one, and lastY restarts from it so its first
                // move has no jump.
                final int index = motionEvent.getActionIndex();
                lastY = (int) motionEvent.getY(index);
                activePointerId = motionEvent.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = motionEvent.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    break;
                }
                float y = motionEvent.getY(activePointerIndex);
                float x = motionEvent.getX(activePointerIndex);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(motionEvent);
                // Each move applies the finger's change in y since the previous event, scaled by
                // moveFactor and clamped by moveHeader.
                if (y > lastY) {//down
                    // 向下滑动
                    CommonUtils.logD(TAG, "onTouchEvent mIsScrollToUp = false ");
                    isScrollingUp = false;
                    if (isTouchHandle) {
                        moveFactor = getMoveFactor();
                        CommonUtils.logD(TAG, "onTouchEvent isTouchHandle = true, will move, moveFactor " + moveFactor);
                        moveHeader(moveFactor * (int) (y - lastY));
                    }
                } else if (y < lastY) {// up
                    // 向上滑动
                    CommonUtils.logD(TAG, "onTouchEvent mIsScrollToUp = true ");
                    isScrollingUp = true;
                    if (isTouchHandle) {
                        moveFactor = getMoveFactor();
                        CommonUtils.logD(TAG, "onTouchEvent isTouchHandle = true, will move, moveFactor " + moveFactor);
                        moveHeader(moveFactor * (int) (y - lastY));
                    }
                }
                CommonUtils.logD(TAG, "onTouchEvent,mHeaderMax  " + headerMax + " header_view.getTop() " + headerView.getTop() + " mHeaderRange " + headerRange);
                // When the header reaches fully closed, meaning its distance from headerMax equals
                // headerRange, the same event is dispatched again as DOWN so the child can start
                // scrolling from here. The original action is then restored for the rest of this
                // call.
                if ((headerMax - headerView.getTop()) * 1.0f == headerRange) {
                    CommonUtils.logD(TAG, "onTouchEvent, will redispatch touch event ");
                    final int action1 = motionEvent.getAction();
                    isEventConverted = true;
                    motionEvent.setAction(MotionEvent.ACTION_DOWN);
                    dispatchTouchEvent(motionEvent);
                    motionEvent.setAction(action1);

                }
                lastY = y;
                lastX = x;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(motionEvent);
                // After a pointer lifts, lastY follows the pointer now tracked; if the lookup
                // fails, the exception is caught and lastY is kept.
                int activePointerIndex = motionEvent.findPointerIndex(activePointerId);
                try {
                    lastY = (int) motionEvent.getY(activePointerIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // With the header closed and the finger moving up, the event goes to the default handling
        // instead of being reported as handled by the drawer.
        if (isContentAtClosedTop() && isScrollingUp) {
            return super.onTouchEvent(motionEvent);
        }
        return isTouchHandle || super.onTouchEvent(motionEvent);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        CommonUtils.logI(TAG, "requestDisallowInterceptTouchEvent " + disallowIntercept);
        // Records the latest request; each DOWN seen by onInterceptTouchEvent resets the recorded
        // value to false.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Receives progress from 0, fully open, to 1, fully closed, from moveHeader and from the open
     * and close paths.
     */
    public interface ProgressListener {
        public void onProgressChanged(float percentage);
    }

    /**
     * Resolves the current scrollable view in the same way as canChildScrollDown. From API 14 it
     * asks whether that view can scroll toward its top; below API 14, non-list views test for a
     * negative scrollY.
     */
    public boolean canChildScrollUp() {
        View child = scrollableView;
        if (null != viewPager) {
            if (viewPager.getAdapter() instanceof FragmentPagerAdapter) {
                Fragment fragment = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
                if (fragment instanceof ScrollableProvider) {
                    child = ((ScrollableProvider) fragment).getScrollableView();
                }
            } else if (viewPager.getAdapter() instanceof FragmentStatePagerAdapter) {
                Fragment fragment = ((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
                if (fragment instanceof ScrollableProvider) {
                    child = ((ScrollableProvider) fragment).getScrollableView();
                }
            }
        }
        if (child != null && child.getVisibility() == VISIBLE) {
            if (android.os.Build.VERSION.SDK_INT < 14) {
                if (child instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) child;
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView
                            .getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    return child.getScrollY() < 0;
                }
            } else {
                return ViewCompat.canScrollVertically(child, -1);
            }
        }
        return false;
    }

    public boolean isHeaderNotFullyOpen() {
        // True unless the header top is exactly headerMax; headerView must already be bound.
        return headerView.getTop() != headerMax;
    }


    void resetFlags() {
        // Clears both flags armed by checkContentAtClosedTop, so the reset hooks start from a
        // clean state.
        shouldExpandHead = false;
        allowTitleOut = false;
    }

    public boolean isContentMove() {
        return contentMove;
    }

    /**
     * Changing the closed height moves headerMin, which is only recomputed in onLayout. A header
     * that was not fully open is therefore jumped to the new headerMin in a posted task rather
     * than at once.
     */
    public void setClosedContentTop(int contentTopPadding) {
        int previousClosedHeight = closedContentTop;
        if (previousClosedHeight != contentTopPadding) {
            closedContentTop = contentTopPadding;
            boolean lowerRange = isHeaderInLowerRange();
            requestLayout();
            if (lowerRange) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setHeaderClosed(false);
                    }
                });
            }
        }
    }

    public void setContentMove(boolean contentMove) {
        this.contentMove = contentMove;
    }

    public void setHeaderHeight(int headHeight) {
        // Read only as child 0's bottom margin while uiState is STATE_LOCKED.
        headerHeight = headHeight;
        requestLayout();
    }

    /**
     * 设置无法下拉的滑动区
     */
    public void setNoHandleEvent(boolean noHandleEvent) {
        this.noHandleEvent = noHandleEvent;
    }

    /**
     * Stores the mode, hides child 0 for STATE_HIDDEN_CONTENT and shows it for any other value,
     * re-sends the current progress, and requests layout so onMeasure applies any locked margin.
     */
    public void setUIState(int state) {
        uiState = state;
        if (uiState == STATE_HIDDEN_CONTENT) {
            if (getChildAt(0) != null) {
                getChildAt(0).setVisibility(INVISIBLE);
            }
        } else {
            if (getChildAt(0) != null) {
                getChildAt(0).setVisibility(VISIBLE);
            }
        }
        if (progressListener != null) {
            progressListener.onProgressChanged(updateProgress);
        }
        requestLayout();
    }


}
