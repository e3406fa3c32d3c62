/*
 * Wraps its first child as the pulled content and keeps the header and footer as extra children
 * that are hidden until needed. A downward drag that starts with the content at its top is
 * intercepted, moves the content by half the finger's travel and reports progress to each scroll
 * listener. Releasing past the header's offset calls callFresh. For a RecyclerView child,
 * scrolling down to the end calls callLoadMore. The refreshing and loading flags stay set until
 * the owner calls onFinishFreshAndLoad, and while they are set the same request is not sent again.
 */
package org.teldetix.android.widgets.springview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list (its one child in the layout): pulling the list down past the header's offset
 * asks the listener to refresh, and reaching the list's end asks it for the next page while
 * more may follow. The owner ends both with onFinishFreshAndLoad.
 */
public class SpringView extends FrameLayout {

    /** Footer modes of changeFooter: another page may follow, or none does. */
    public static final int FOOTER_MORE = 512;
    public static final int FOOTER_NO_MORE = 2048;

    /**
     * The one receiver of refresh and load requests; with no listener set, neither request starts.
     */
    private ISpringView.OnFreshListener listener;
    private final List<ISpringView.ScrollerListener> scrollListeners = new ArrayList<>();
    private BaseHeader header;
    private BaseFooter footer;
    private View headerView;
    private View footerView;
    private View content;
    /**
     * canLoadmore, enable and hasMore must all be true for the next page to load; canPullRefresh
     * and enable must both be true for the pull gesture.
     */
    private boolean canLoadmore = true;
    private boolean canPullRefresh = true;
    private boolean autoLoadmore = true;
    private boolean enable = true;
    private boolean hasMore = true;
    private boolean refreshing;
    private boolean loading;
    private int type;
    /**
     * Y of the last ACTION_DOWN, the start point of the pull distance.
     */
    private float downY;
    /**
     * The current pull in pixels, that is half the finger's travel and never negative.
     */
    private float pulled;
    private final int touchSlop;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The smallest movement that counts as a drag; smaller moves are left to the child.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child inflated from the layout is the content; a header or footer added later
        // through setHeader or setFooter is never taken as the content.
        if (getChildCount() > 0) {
            setContent(getChildAt(0));
        }
    }

    private void setContent(View view) {
        content = view;
        // Automatic paging only follows a RecyclerView's scrolling; other content never loads
        // further pages on its own.
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 means the list scrolled toward its end, so the end is checked only
                    // while moving down.
                    if (dy > 0 && autoLoadmore && isBottom()) {
                        callLoadMore();
                    }
                }
            });
        }
    }

    public void setListener(ISpringView.OnFreshListener listener) {
        this.listener = listener;
    }

    public void addScrollListener(ISpringView.ScrollerListener scrollListener) {
        scrollListeners.add(scrollListener);
    }

    public void setHeader(BaseHeader header) {
        // A header set again replaces the old view rather than stacking a second one.
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        headerView = header.getView(LayoutInflater.from(getContext()), this);
        // Stays hidden until callFresh shows it.
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setFooter(BaseFooter footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        this.footer = footer;
        footerView = footer.getView(LayoutInflater.from(getContext()), this);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Brings a newly set footer in line with the paging state that was set before it.
        footer.onHasMore(hasMore);
    }

    /** Lays a view over the list, for example a floating bar. */
    public void setOverlayContentView(View view, ViewGroup.LayoutParams params) {
        addView(view, params);
    }

    /** The refresh style that the owner asks for; this view draws one style for all of them. */
    public void setType(int type) {
        this.type = type;
    }

    public void setCanLoadmore(boolean canLoadmore) {
        this.canLoadmore = canLoadmore;
    }

    public boolean isCanLoadmore() {
        return canLoadmore;
    }

    public void setAutoLoadmore(boolean autoLoadmore) {
        this.autoLoadmore = autoLoadmore;
    }

    public void setCanPullRefresh(boolean canPullRefresh) {
        this.canPullRefresh = canPullRefresh;
    }

    /** false stops both the pull to refresh and the loading of further pages. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /** FOOTER_MORE lets the next page load; a mode with FOOTER_NO_MORE ends the paging. */
    public void changeFooter(int mode) {
        // Tests one bit: FOOTER_MORE gives 512 & 2048 = 0, so more may follow, while
        // FOOTER_NO_MORE, alone or combined with FOOTER_MORE, leaves the bit set and ends paging.
        changeLoading((mode & FOOTER_NO_MORE) == 0);
    }

    /** Whether another page may follow. */
    public void changeLoading(boolean hasMore) {
        this.hasMore = hasMore;
        if (footer != null) {
            footer.onHasMore(hasMore);
        }
    }

    public boolean isBottom() {
        // True when the content cannot scroll further down; with no content it counts as at the
        // end.
        return content == null || !content.canScrollVertically(1);
    }

    /** Shows the header and asks the listener to refresh, unless a refresh is running. */
    public void callFresh() {
        // Only the running state and the listener are checked here, so the owner can call this
        // even when the pull gesture is off.
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
            header.onStartAnim();
        }
        listener.onRefresh();
    }

    private void callLoadMore() {
        // A page load waits for any running refresh to end, and a second load never starts while
        // one is running.
        if (!enable || !canLoadmore || !hasMore || loading || refreshing || listener == null) {
            return;
        }
        loading = true;
        if (footerView != null) {
            footerView.setVisibility(VISIBLE);
            footer.onStartAnim();
        }
        listener.onLoadMore();
    }

    /** Ends a refresh or a page load: the header and footer go away. */
    public void onFinishFreshAndLoad() {
        // Only the animation that is actually running is told to finish, though both flags and
        // both views are reset.
        if (refreshing && header != null) {
            header.onFinishAnim();
        }
        if (loading && footer != null) {
            footer.onFinishAnim();
        }
        refreshing = false;
        loading = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    private boolean canPull() {
        // The pull may start only while the content is at its top, meaning it cannot scroll
        // further up.
        return enable && canPullRefresh && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture measures its pull from its own down point.
                downY = event.getY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture from the child only for a downward move past the touch slop
                // with the content at its top; upward or small moves stay with the list.
                if (event.getY() - downY > touchSlop && canPull()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // A down that reaches this view directly is claimed only if a pull could start, so
                // later moves arrive here.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                // The content moves half as far as the finger; for example, a 300 px drag gives a
                // pull of 150 px, and an upward drag gives 0.
                pulled = Math.max(0, (event.getY() - downY) / 2);
                content.setTranslationY(pulled);
                for (ISpringView.ScrollerListener scrollListener : scrollListeners) {
                    scrollListener.scroll(0, (int) pulled);
                    scrollListener.scrollTop(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Decided before pulled is reset. With a 120 px header, the pull must reach 120
                // px, which is 240 px of finger travel; Math.max keeps a header with zero height
                // from refreshing on any tap.
                boolean refresh = headerView != null && pulled >= Math.max(1, header.getOffset(headerView));
                pulled = 0;
                // The content always springs back at once; no animation is run.
                content.setTranslationY(0);
                for (ISpringView.ScrollerListener scrollListener : scrollListeners) {
                    scrollListener.scroll(0, 0);
                }
                // A cancelled gesture only springs back; only a real release can start a refresh.
                if (refresh && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    callFresh();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
