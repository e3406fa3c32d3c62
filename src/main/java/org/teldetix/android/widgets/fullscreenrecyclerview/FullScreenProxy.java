/*
 * Wraps another adapter and forwards counts, ids, view types, holder creation, binding and holder
 * lifecycle calls to it, so the RecyclerView shows the wrapped adapter's items unchanged. The
 * lifecycle overrides call super first and then the wrapped adapter. Observer registrations go to
 * both adapters, so change notifications raised on either one reach the RecyclerView. The
 * full-screen flag is only stored and returned here.
 */
package org.teldetix.android.widgets.fullscreenrecyclerview;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

@Keep
public class FullScreenProxy<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    FullScreenRecyclerView mViewPager;
    RecyclerView.Adapter<VH> mAdapter;
    boolean isFullScreen = false;

    public FullScreenProxy(FullScreenRecyclerView scrollViewPager, RecyclerView.Adapter<VH> adapter) {
        mAdapter = adapter;
        mViewPager = scrollViewPager;
        // Copies the wrapped adapter's stable-id setting, which the override below also writes
        // back to it. RecyclerView.Adapter throws IllegalStateException on setHasStableIds while
        // it has observers, so the wrapped adapter must not already be attached to a RecyclerView.
        setHasStableIds(mAdapter.hasStableIds());
    }

    public boolean getFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        mAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The wrapped adapter's answer decides whether a holder with transient state is recycled
     * anyway.
     */
    @Override
    public boolean onFailedToRecycleView(VH holder) {
        return mAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        mAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }


}
