/*
 * Pull-to-refresh list that keeps a vertical RecyclerView inside a WrapperAdapter, so callers set,
 * read and replace only the inner adapter while header and footer views stay in the wrapper. init
 * must run before any other method, because it builds the StateHelper and the wrapper that nearly
 * every method uses. Two flags control behaviour: canPullDown decides whether the refresh callback
 * reaches the caller's listener, and canScroll decides whether touch events are intercepted. The
 * pull-down and pull-up checks replace the base rules with the list's scroll position and the
 * emptiness of its content.
 */
package com.iqiyi.paopao.middlecommon.ui.view.ptr;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.paopao.common.R;

import org.velreren.basecore.widget.ptr.listener.PtrCallbacks;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class CommonPtrRecyclerView extends PtrSimpleRecyclerView {

    /**
     * Read when a refresh fires; onLoadMore sets it back to true.
     */
    boolean canPullDown = true;

    boolean canScroll = true;

    WrapperAdapter wrapperAdapter;

    StateHelper stateHelper;

    /**
     * Defaults to false, so a list with empty content can't be pulled down until
     * setCanPullDownAtEmptyView(true) is called.
     */
    boolean canPullDownAtEmptyView;

    public CommonPtrRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CommonPtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonPtrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @RequiresApi(api = 21)
    public CommonPtrRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化配置
     *
     * @param context
     */
    void init(Context context) {
        // Returns before the layout editor preview would build the helper and adapters.
        if (isInEditMode()) {
            return;
        }

        setLayoutManager(new LinearLayoutManager(context));

        setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        stateHelper = new StateHelper(this);
        // A placeholder inner adapter with zero items means the wrapper always has an inner
        // adapter before the caller supplies one.
        wrapperAdapter = new WrapperAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });

        // Calls the base setAdapter directly, because this class's own setAdapter only swaps the
        // wrapper's inner adapter. The cast on the next step needs the RecyclerView's default
        // SimpleItemAnimator.
        super.setAdapter(wrapperAdapter);

        /**
         * 设置更新时，不使用系统自带的动画
         */
        ((SimpleItemAnimator) ((RecyclerView) contentView).getItemAnimator()).setSupportsChangeAnimations(false);

        //设置控件样式
        setRefreshView(new RefreshView(context));
        setLoadView(new LoadView(context));
    }

    public void setAdapterOnly(RecyclerView.Adapter adapter, boolean backaswrapper) {

        setAdapter(adapter);
    }

    public void addHeaderView(View headerView) {
        wrapperAdapter.addHeaderView(headerView);
    }

    /**
     * 使用 state 显示
     *
     * @param message
     */
    public void showMessage(String message) {
        stateHelper.showMessage(message);
    }

    /**
     * 设置是否可以进行下拉刷新
     *
     * @param canPullUp
     */
    public void setCanPullDown(boolean canPullUp) {
        canPullDown = canPullUp;
        stateHelper.setCanPullDown(canPullUp);
    }

    /**
     * 设置展示文案是否可以进行下拉刷新
     *
     * @param canPullUp
     * @param msg
     */
    public void setCanPullDownWithMessage(boolean canPullUp, String msg) {
        canPullDown = canPullUp;
        stateHelper.setCanPullDown(canPullUp, msg);
    }

    @Override
    public boolean isReadyForPullDown() {
        if (contentView == null || refreshView == null) {
            return false;
        } else {
            // With empty content the position checks below are skipped, so only the two flags
            // decide.
            if (isContentEmpty()) {
                //空布局下支持下拉
                return canPullDownAtEmptyView && pullRefreshEnabled;
            }
        }

        // Once the pull indicator has left its start position, a pull is already in progress and
        // is allowed to continue.
        if (!indicator.isInStartPosition()) {
            return true;
        }
        // The refresh view sitting lower than the list's top means the header is already expanded,
        // which blocks a new pull.
        boolean headerExpand = refreshView.getTop() > ((RecyclerView) contentView).getTop();
        return pullRefreshEnabled && isAtTop2() && !headerExpand;
    }

    public void scrollToPosition(int index) {
        // Clamps to the last adapter position. With 5 items (headers and footers included), index
        // 9 becomes 4.
        index = index >= wrapperAdapter.getItemCount() ? wrapperAdapter.getItemCount() - 1 : index;
        ((LinearLayoutManager) ((RecyclerView) getContentView()).getLayoutManager())
                .scrollToPositionWithOffset(index, 0);

    }

    public void addFooterView(View headerView) {
        wrapperAdapter.addFooterView(headerView);
    }

    @Override
    public boolean isReadyForPullUp() {
        // Also ready when the list can't scroll further down, for example when its content is
        // shorter than the view.
        return super.isReadyForPullUp() || !((RecyclerView) getContentView()).canScrollVertically(1);
    }


    public void clearState() {
        stateHelper.clear();
    }

    public void removeHeaderView(View headerView) {
        wrapperAdapter.removeHeaderView(headerView);
    }

    public void removeFooterView(View headerView) {
        wrapperAdapter.removeFooterView(headerView);
    }

    public boolean isAtTop2() {
        boolean result = false;
        // With no laid-out child, the result stays false.
        View view = ((RecyclerView) contentView).getChildAt(0);
        if (view != null) {
            int firstVisiblePosition = getFirstVisiblePosition();
            int top = view.getTop();
            // Both conditions are needed: the first position must be item 0 and its top must not
            // be scrolled above the list's edge.
            if (firstVisiblePosition == 0 && top >= 0) {
                result = true;
            }
        }
        return result;
    }

    public RecyclerView.Adapter getAdapter() {
        // Returns the caller's inner adapter, not the wrapper. Positions that include headers and
        // footers must go through getWrapperAdapter.
        return wrapperAdapter.getInnerAdapter();
    }

    public int getFooterViewsCount() {
        // Guarded because the wrapper is null when init returned early in edit mode.
        return wrapperAdapter == null ? 0 : wrapperAdapter.getFooterCount();
    }

    public int getHeaderViewsCount() {
        return wrapperAdapter == null ? 0 : wrapperAdapter.getHeaderCount();
    }

    public WrapperAdapter getWrapperAdapter() {
        return wrapperAdapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false leaves touch events to the child views, so this view never takes over a
        // gesture while scrolling is off.
        if (!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        wrapperAdapter.setInnerAdapter(adapter);
    }

    public void setCanPullDownAtEmptyView(boolean canPullDownAtEmptyView) {
        this.canPullDownAtEmptyView = canPullDownAtEmptyView;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void setOnRefreshListener(final PtrCallbacks.OnRefreshListener listener) {
        super.setOnRefreshListener(new PtrCallbacks.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The caller's listener is wrapped, so a refresh only reaches the caller's
                // onRefresh while canPullDown is true. Otherwise the disabled state is passed to
                // StateHelper again.
                if (canPullDown) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    CommonPtrRecyclerView.this.setCanPullDown(false);
                }
            }

            @Override
            public void onLoadMore() {
                // Loading more turns pull-down back on before the caller's listener runs.
                canPullDown = true;
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }


    @Override
    public void setRefreshView(View refreshView) {
        super.setRefreshView(refreshView);
    }
}
