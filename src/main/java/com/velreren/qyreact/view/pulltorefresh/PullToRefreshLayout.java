/*
 * Wraps one scrollable child with an optional header and footer, which are revealed by scrolling
 * this layout itself past its top or bottom; it turns those pulls into "refresh" and "loadMore"
 * requests. onInterceptTouchEvent claims a drag once the content sits at an edge and the finger
 * has moved past the touch slop. onTouchEvent then shifts this layout's own scrollY: negative
 * values expose the header and positive ones the footer. It also moves a single shared
 * RefreshState. On release, animateScrollBy starts a Scroller that computeScroll applies frame by
 * frame. stopRefresh later snaps scrollY back to zero, and qualifying scroll changes are reported
 * to React as scroll events.
 */
package com.velreren.qyreact.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.scroll.OnScrollDispatchHelper;
import com.facebook.react.views.scroll.ScrollEvent;
import com.facebook.react.views.scroll.ScrollEventType;
import com.facebook.react.views.view.ReactViewGroup;

public class PullToRefreshLayout extends ReactViewGroup {
    /**
     * Duration in milliseconds of each animated scroll started by animateScrollBy.
     */
    static int SCROLL_DURATION = 300;
    ViewGroup scrollableView;
    IPullToRefresh headerView, footerView;
    /**
     * Heights cached by layoutChildren from the last measure pass; footerHeight is also the extra
     * scroll distance needed to show the whole footer.
     */
    int headerHeight = 0, footerHeight = 0;
    /**
     * Pixel offset added to both edges of the header's layout box; at zero the header's bottom
     * lines up with this view's top edge.
     */
    int headerTop = 0;
    /**
     * When positive, replaces headerHeight as both the pull distance that arms a refresh and the
     * height the header is held at while refreshing.
     */
    int refreshingHeaderHeight = 0;
    /**
     * lastDownY is where the gesture began and drives the slop test; lastY is the previous move
     * position, so onTouchEvent scrolls by per-event steps.
     */
    int lastY, lastDownY;
    OnRefreshListener refreshListener;
    int touchSlop;
    Scroller scroller;
    /**
     * Decides which scroll changes get reported and tracks the fling velocities sent with them.
     */
    OnScrollDispatchHelper scrollHelper = new OnScrollDispatchHelper();

    enum RefreshState {
        REFRESHING,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESH_FINISH;
        static RefreshState[] ALL_STATES = new RefreshState[]{REFRESHING, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESH_FINISH};
    }
    /**
     * Nearest ScrollView or NestedScrollView ancestor; when set, the edge tests for
     * non-RecyclerView content also require it to be at the same edge.
     */
    ViewGroup scrollParent;
    /**
     * One state serves header and footer alike; it starts at PULL_TO_REFRESH and decides what
     * ACTION_UP does.
     */
    RefreshState state = RefreshState.PULL_TO_REFRESH;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    int getViewHeight(IPullToRefresh view) {

        // Only a header or footer that is itself a ViewGroup has a height here; null or any other
        // type counts as zero, as does a view not yet measured.
        return (view != null && view instanceof ViewGroup) ? ((ViewGroup) view).getMeasuredHeight() : 0;

    }

    /**
     * Animates from the current scrollY by delta pixels; the invalidate makes computeScroll run on
     * the next frame. For example, at scrollY -150 a delta of 50 ends at -100.
     */
    void animateScrollBy(int delta) {
        scroller.startScroll(0, getScrollY(), 0, delta, SCROLL_DURATION);
        postInvalidate();
        requestLayout();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller has steps left, apply its position and invalidate again so the next
        // frame continues the animation.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            postInvalidate();
        }
    }

    /**
     * Walks up the ancestors and keeps the first ScrollView or NestedScrollView; meeting a
     * HorizontalScrollView stops the search before higher ancestors are checked.
     */
    void findScrollParent() {
        ViewParent parent = getParent();
        ScrollView sv;
        while (parent != null) {
            if (parent instanceof ScrollView) {
                sv = (ScrollView) parent;
                this.scrollParent = sv;
                break;
            } else if (parent instanceof NestedScrollView) {
                NestedScrollView nsv = (NestedScrollView) parent;
                this.scrollParent = nsv;
                break;
            } else if (parent instanceof HorizontalScrollView) {
                break;
            }
            parent = parent.getParent();

        }
        // no vertical scrolling ancestor found
        if (parent == null) {
            this.scrollParent = null;
        }
    }



    /**
     * True only when the content is scrolled to its end and any scroll ancestor is too;
     * RecyclerView content, or no content, yields false, so no footer pull starts for it.
     */
    boolean isAtBottom() {
        if (scrollableView != null && (!(scrollableView instanceof RecyclerView))) {
            return isScrolledToBottom(scrollableView) && ((scrollParent == null)
                    || isScrolledToBottom(scrollParent));
        } else {
            return false;
        }
    }

    /**
     * For a RecyclerView, top means item 0 is the first visible item and its view has not moved
     * above the list's top; layout managers other than LinearLayoutManager yield false. For other
     * content, its scrollY and any scroll ancestor's scrollY must both be zero or less.
     */
    boolean isAtTop() {
        if (this.scrollableView != null) {
            if (scrollableView instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) scrollableView;
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    View firstChild = rv.getChildAt(0);
                    if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && firstChild != null && firstChild.getTop() >= 0) {
                        return true;
                    }
                }

            }else if (scrollableView.getScrollY() <= 0) {
                if(scrollParent == null || scrollParent.getScrollY() <= 0){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Compares the visible bottom edge, height plus scrollY, with the last child's bottom: height
     * 800, scrollY 1200 and child bottom 2000 give 0, which counts as at bottom. No children also
     * counts as at bottom.
     */
    boolean isScrolledToBottom(ViewGroup scrollableView) {
        if (scrollableView == null) {
            return false;
        }
        final int itemCount = scrollableView.getChildCount();

        if (itemCount == 0) {
            return true;
        }

        final View bottomChild = scrollableView.getChildAt(itemCount - 1);
        return scrollableView.getHeight() + scrollableView.getScrollY()- bottomChild.getBottom() >= 0;
    }

    /**
     * Covers inflated layouts: a single child must be a ScrollView or NestedScrollView, and two
     * children are read as header then content; any other count or type throws.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 2) {
            throw new RuntimeException("can only contains 2 children");
        } else if (getChildCount() < 1) {
            throw new RuntimeException("there are no children in PullToRefreshLayout");
        } else if (getChildCount() == 1) {
            View child = getChildAt(0);

            if (child instanceof ScrollView || child instanceof NestedScrollView) {
                this.scrollableView = (ViewGroup) child;
            } else {
                throw new UnsupportedOperationException("ScrollableView is not a ScrollView/NestedScrollView so can't addView");
            }
        } else if (getChildCount() == 2) {
            View headerView = getChildAt(0);
            View scrollableView = getChildAt(1);

            if (headerView instanceof IPullToRefresh) {
                // The header is kept as its IPullToRefresh interface, whatever its class.
                this.headerView = (IPullToRefresh) headerView;
            } else {
                throw new UnsupportedOperationException("Header View must implement IPullToRefresh");
            }

            if (scrollableView instanceof ScrollView || scrollableView instanceof NestedScrollView) {
                this.scrollableView = (ViewGroup) scrollableView;
            } else {
                throw new UnsupportedOperationException("ScrollableView is not a ScrollView/NestedScrollView so can't addView");
            }
        }
    }

    /**
     * touchSlop is the platform's minimum drag distance for a scroll; the decelerating
     * interpolator slows each animation near its end.
     */
    void init(Context context) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While the header is exposed, every event is claimed, so the content cannot scroll
        // underneath it.
        if (getScrollY() < 0) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // dy below is measured from this down point, not from the previous move.
                lastY = lastDownY = (int) ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:

                int currentY = (int) ev.getY();
                int dy = currentY - lastDownY;
                lastY = currentY;
                // A downward drag past the slop at the top becomes a header pull, and the parent
                // is asked not to intercept. For example, with slop 16, moving from y 100 to 120
                // gives dy 20 and is claimed.
                if (headerView != null && isAtTop() && dy > touchSlop) {
                    ViewParent viewParent = getParent();
                    if(viewParent != null){
                        viewParent.requestDisallowInterceptTouchEvent(true);
                    }

                    return true;
                }
                // Mirror case: an upward drag past the slop at the bottom is claimed, but only
                // when a footer is set.
                if (footerView != null && isAtBottom() && dy < -touchSlop) {
                    ViewParent viewParent = getParent();
                    if(viewParent != null){
                        viewParent.requestDisallowInterceptTouchEvent(true);
                    }

                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Header and footer end up outside the visible box, while the content fills it from y 0
        // down to b; the scroll ancestor is looked up again on every pass.
        layoutChildren(l, t, r, b);
        if (scrollableView != null) {
            scrollableView.layout(l, 0, r, b);
        }
        this.findScrollParent();
    }

    /**
     * The header sits just above the top edge, shifted down by headerTop, and the footer sits just
     * below b. For example, headerHeight 120 and headerTop 0 give header top -120 and bottom 0, so
     * it shows only at negative scrollY.
     */
    void layoutChildren(int l, int t, int r, int b) {
        headerHeight = getViewHeight(headerView);
        if (headerView != null && headerView instanceof ViewGroup) {
            ((ViewGroup)headerView).layout(l, -headerHeight + headerTop, r, headerTop);
        }
        footerHeight = getViewHeight(footerView);
        if (footerView != null && footerView instanceof ViewGroup) {
            ((ViewGroup) footerView).layout(l, b, r, b + footerHeight);
        }

    }

    @Override
    public void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);

        // Nothing is sent until both header and content are set; the reported content height adds
        // the header's height to the content's.
        if (scrollHelper.onScrollChanged(newX, newY)) {
            if (scrollableView != null && headerView != null) {
                int contentWidth = scrollableView.getWidth();
                int contentHeight = ((View)headerView).getHeight() + scrollableView.getHeight();
                ReactContext context = (ReactContext) getContext();
                context.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        ScrollEvent.obtain(
                                this.getId(),
                                ScrollEventType.SCROLL,
                                getScrollX(),
                                getScrollY(),
                                scrollHelper.getXFlingVelocity(),
                                scrollHelper.getYFlingVelocity(),
                                contentWidth,
                                contentHeight,
                                getWidth(),
                                getHeight()));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pull distance that arms a refresh: refreshingHeaderHeight if set, else the measured
        // header height.
        int refreshHeight = refreshingHeaderHeight > 0 ? refreshingHeaderHeight : headerHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = lastDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event, so the scroll tracks each move step by step.
                int dy = (int) (event.getY() - lastY);
                // Past refreshHeight the state becomes RELEASE_TO_REFRESH, otherwise
                // PULL_TO_REFRESH; a refresh already running keeps its state.
                if (isAtTop() && getScrollY() <= 0) {
                    if (getScrollY() < 0 && Math.abs(getScrollY()) > refreshHeight) {
                        if (state != RefreshState.REFRESHING) {
                            updateState(headerView, RefreshState.RELEASE_TO_REFRESH);
                        }
                    } else {
                        if (state != RefreshState.REFRESHING) {
                            updateState(headerView, RefreshState.PULL_TO_REFRESH);
                        }
                    }
                    if (headerView != null) {
                        // onPull receives the exposed header height as a positive number.
                        headerView.onPull(-getScrollY());
                    }
                    // Only 80% of the finger movement is applied: a 50 pixel downward move scrolls
                    // by -40. scrollTopBy clamps so this branch never goes past zero into the
                    // footer side.
                    scrollTopBy((int) (-dy * 0.8));
                }
                if (isAtBottom() && getScrollY() >= 0) {

                    // How far the visible bottom, getHeight plus scrollY, has passed the content's
                    // bottom; beyond footerHeight the whole footer shows and a release will load
                    // more.
                    int bottomOffset = scrollableView.getBottom();

                    if (getHeight() + getScrollY() - bottomOffset > footerHeight) {
                        if (state != RefreshState.REFRESHING) {
                            updateState(footerView, RefreshState.RELEASE_TO_REFRESH);
                        }
                    } else {
                        if (state != RefreshState.REFRESHING) {
                            updateState(footerView, RefreshState.PULL_TO_REFRESH);
                        }
                    }
                    // Unlike the header branch, this scroll is not clamped.
                    scrollByDelta((int) (-dy * 0.8));
                }
                lastY = (int) event.getY();
                // Each move is consumed, even when neither edge applies.
                return true;
            case MotionEvent.ACTION_UP:
                // A refresh that is running or armed settles the header at refreshHeight or the
                // footer fully shown; any other state animates back to zero.
                int scrollY = getScrollY();
                switch (state) {
                    case REFRESHING:
                        if (scrollY < 0) {
                            // Example: at scrollY -180 with refreshHeight 100, delta is 80, so it
                            // settles at -100.
                            int delta = -getScrollY() - refreshHeight;
                            animateScrollBy(delta);
                        } else {
                            if (getHeight() + getScrollY() > scrollableView.getBottom()) {
                                // Moves so the visible bottom sits footerHeight below the
                                // content's bottom, leaving the whole footer in view.
                                int delta = scrollableView.getBottom() + footerHeight - getHeight() - getScrollY();
                                animateScrollBy(delta);
                            } else {
                                // Footer not exposed: the gesture ends without any movement.
                                return true;
                            }
                        }
                        break;
                    case RELEASE_TO_REFRESH:
                        if (scrollY < 0) {
                            animateScrollBy(-getScrollY() - refreshHeight);
                            // The type string tells the listener which edge fired: "refresh" for
                            // the header, "loadMore" for the footer.
                            refreshListener.onRefresh("refresh");
                            updateState(headerView, RefreshState.REFRESHING);
                        } else {
                            if (getHeight() + getScrollY() > scrollableView.getBottom()) {
                                animateScrollBy(scrollableView.getBottom() + footerHeight - getHeight() - getScrollY());
                                refreshListener.onRefresh("loadMore");
                                updateState(footerView, RefreshState.REFRESHING);
                            } else {
                                return true;
                            }
                        }
                        break;
                    case PULL_TO_REFRESH:
                    case REFRESH_FINISH:
                        // Released before the threshold, or after a finished refresh, the layout
                        // animates back to scrollY 0.
                        resetScroll();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Animates back to scrollY 0, which hides both header and footer.
     */
    void resetScroll() {
        int delta = -getScrollY();
        animateScrollBy(delta);
    }

    /**
     * If already on the footer side, or if the step would cross zero, it jumps to exactly 0: at
     * -30 with delta 50 the sum is 20, so it lands on 0.
     */
    void scrollTopBy(final int delta) {
        if (getScrollY() > 0 || getScrollY() + delta > 0) {
            scrollTo(0, 0);
        } else {
            scrollBy(0, delta);
        }

    }

    void scrollByDelta(final int delta) {
        scrollBy(0, delta);
    }

    /**
     * The shared state changes even when the view is null; a present view is told which state it
     * entered.
     */
    void updateState(IPullToRefresh pullToRefreshBase, RefreshState refreshingState) {
        this.state = refreshingState;
        if (pullToRefreshBase == null) {
            return;
        }
        switch (refreshingState) {
            case REFRESH_FINISH:
                pullToRefreshBase.finishRefresh();
                break;
            case REFRESHING:
                pullToRefreshBase.refreshing();
                break;
            case PULL_TO_REFRESH:
                pullToRefreshBase.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                pullToRefreshBase.releaseToRefresh();
                break;
        }
    }

    /**
     * Expects pixels; zero or less falls back to the measured header height.
     */
    public void setRefreshingHeaderHeight(int refreshingHeaderHeight) {
        this.refreshingHeaderHeight = refreshingHeaderHeight;
    }

    public void setHeaderTop(int yOffset) {
        // A layout pass is requested only when the offset actually changes.
        if (headerTop != yOffset) {
            headerTop = yOffset;
            requestLayout();
        }
    }

    /**
     * A positive scrollY selects the footer view.
     */
    public void startRefresh() {
        // Zero counts as the header case.
        if (getScrollY() <= 0) {
            startRefresh(headerView);
        } else {
            startRefresh(footerView);
        }

    }

    /**
     * Content that is not at its top is first scrolled to its start.
     */
    public void startRefresh(final IPullToRefresh pullToRefreshBase) {
        if(!isAtTop()){
            if(scrollableView != null){
                scrollableView.scrollTo(0,0);
            }
        }
        // Ignored while already refreshing; refreshHeight is read now, but the scroll and
        // notification run later from the message queue.
        if (state != RefreshState.REFRESHING) {
            final int refreshHeight = this.refreshingHeaderHeight > 0 ? refreshingHeaderHeight : headerHeight;

            post(new Runnable() {
                @Override
                public void run() {
                    int delta = -getScrollY() - refreshHeight;
                    animateScrollBy(delta);
                    // Without a listener the header still scrolls into view, but the state is left
                    // unchanged.
                    if (refreshListener != null) {
                        refreshListener.onRefresh("refresh");
                        updateState(pullToRefreshBase, RefreshState.REFRESHING);
                    }
                }
            });

        }
    }

    public void stopRefresh() {
        // Negative scrollY means the header is showing; zero or above selects the footer.
        if (getScrollY() < 0) {
            stopRefresh(headerView);
        } else {
            stopRefresh(footerView);
        }

    }

    public void stopRefresh(final IPullToRefresh pullToRefreshBase) {
        // The view shows its finished state first, and the snap back to scrollY 0 follows 100 ms
        // later.
        updateState(pullToRefreshBase, RefreshState.REFRESH_FINISH);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetScroll();
            }
        },100);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setHeaderView(IPullToRefresh headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(IPullToRefresh footerView) {
        this.footerView = footerView;
    }

    public void setScrollableView(ViewGroup scrollableView) {
        this.scrollableView = scrollableView;
    }
    /**
     * Receives "refresh" for a header pull and "loadMore" for a footer pull.
     */
    public interface OnRefreshListener {
        void onRefresh(String type);
    }

}
