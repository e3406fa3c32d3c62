/*
 * Adds load-more paging to RecyclerView: a LoadMoreAdapter subclass, through its
 * super.onBindViewHolder, fires the listener when the last position is bound. The loading flag is
 * set before the call and blocks further requests until finishLoading clears it, so the caller
 * must call finishLoading after each request.
 */
package org.teldetix.android.widgets;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SimpleLoadRecyclerView extends RecyclerView {

    public boolean pullRefreshEnable = true;

    public boolean pullLoadEnable = true;

    /**
     * Stays true from a triggered request until finishLoading; while it is true, binding the last
     * item again does nothing.
     */
    public boolean loading = false;

    public OnLoadMoreListener loadListener;

    public SimpleLoadRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void finishLoading() {
        loading = false;
    }

    public void setOnRefreshListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
    }

    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnable = pullRefreshEnable;
    }

    public static abstract class LoadMoreAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

        public SimpleLoadRecyclerView recyclerView;

        public LoadMoreAdapter(SimpleLoadRecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        @CallSuper
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // Binding the last item triggers a load-more request
            if (position == (getItemCount() - 1)) {
                // loading is set even when no listener is registered, so without a listener paging
                // stays blocked until finishLoading is called.
                if (recyclerView.pullLoadEnable && !recyclerView.loading) {
                    recyclerView.loading = true;
                    if (recyclerView.loadListener != null) {
                        recyclerView.loadListener.onLoadMore();
                    }
                }
            }
        }
    }

    public interface OnLoadMoreListener {
         void onLoadMore();
    }
}
