/*
 * Adapts the pull-to-refresh layout to React Native, where children arrive through addView rather
 * than inflation. Each child gets its role from its insertion index: index 0 may be content or the
 * header, index 1 content or the footer, and index 2 only a footer. Drags claimed by the base
 * class are reported to React as native gestures. Every layout request also posts a manual measure
 * and layout pass.
 */
package com.velreren.qyreact.view.pulltorefresh;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.NativeGestureUtil;

import java.lang.ref.WeakReference;

public class ReactPullToRefreshLayout extends PullToRefreshLayout {

    public ReactPullToRefreshLayout(ReactContext context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the base class claims the drag, React's touch handling is told a native gesture has
        // started.
        boolean dis = super.onInterceptTouchEvent(ev);
        if(dis){
            NativeGestureUtil.notifyNativeGestureStarted(this,ev);
            return true;
        }
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The count is checked before the child is attached, so a fourth child is never added.
        if(getChildCount() >= 3){
            throw new UnsupportedOperationException("can only contains 3 children");
        }
        super.addView(child, index, params);
        // At index 0 a ScrollView, NestedScrollView or RecyclerView becomes the content, and an
        // IPullToRefresh child becomes the header; a ScrollView also has its overscroll effect
        // turned off.
        if(index == 0){
            if(child instanceof ScrollView || child instanceof NestedScrollView || child instanceof RecyclerView || child instanceof IPullToRefresh) {
                if(child instanceof ScrollView){
                    ((ScrollView) child).setOverScrollMode(OVER_SCROLL_NEVER);
                    setScrollableView((ScrollView)child);
                }
                if(child instanceof NestedScrollView){
                    setScrollableView((NestedScrollView)child);
                }
                if(child instanceof RecyclerView){
                    setScrollableView((RecyclerView)child);
                }
                if(child instanceof IPullToRefresh){
                    setHeaderView((IPullToRefresh)child);
                }

            }else{
                throw new UnsupportedOperationException("Header View must implement IPullToRefresh");
            }
        }
        // Accepts the same content types as index 0, but an IPullToRefresh child here becomes the
        // footer.
        if(index == 1){
            if(child instanceof ScrollView || child instanceof NestedScrollView || child instanceof RecyclerView || child instanceof IPullToRefresh) {
                if(child instanceof ScrollView){
                    ((ScrollView) child).setOverScrollMode(OVER_SCROLL_NEVER);
                    setScrollableView((ScrollView)child);
                }
                if(child instanceof NestedScrollView ){
                    setScrollableView((NestedScrollView)child);
                }
                if(child instanceof RecyclerView){
                    setScrollableView((RecyclerView)child);
                }
                if(child instanceof IPullToRefresh){
                    setFooterView((IPullToRefresh)child);
                }

            }else{
                throw new UnsupportedOperationException("ScrollableView is not a ScrollView so can't addView");
            }
        }
        // Only a footer is given a role at index 2; any other child stays attached with none.
        if(index == 2){
            if(child instanceof IPullToRefresh){
                setFooterView((IPullToRefresh)child);
            }
        }
    }

    LayoutRunnable refreshRunnable;
    @Override
    public void requestLayout() {
        super.requestLayout();
        // One runnable is created lazily and reused; each request posts it again, so the manual
        // pass runs after the current message.
        if(refreshRunnable == null){
            refreshRunnable = new LayoutRunnable(this);
        }
        post(refreshRunnable);
    }

    @Override
    public void stopRefresh() {
        super.stopRefresh();
    }

    // Re-measures and lays out the view and its header/footer after a layout request
    private static class LayoutRunnable implements Runnable{
        /**
         * Held weakly so a queued runnable does not keep a detached layout alive.
         */
        WeakReference<ReactPullToRefreshLayout> layoutRef;
        public LayoutRunnable(ReactPullToRefreshLayout layoutRef) {
            this.layoutRef = new WeakReference<>(layoutRef);
        }

        @Override
        public void run() {
            // Exact specs at the current width and height keep the size unchanged; layoutChildren
            // is then called directly so header and footer reflect the latest headerTop. Nothing
            // happens if the layout is gone.
            if(layoutRef.get() != null){
                ReactPullToRefreshLayout view = layoutRef.get();
                int width = view.getWidth();
                int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int height = view.getHeight();
                int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                view.measure(widthSpec, heightSpec);
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                view.layoutChildren(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

            }
        }
    }

}
