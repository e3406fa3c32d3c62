/*
 * Feeds a RecyclerView with an optional banner row followed by one row per community from a
 * DiscoverBean. The item count, the view type and the binding all use getBannerCount as an offset.
 * Position 0 is the banner only when the banner list is non-empty, and community i sits at
 * position i plus that offset. setData either replaces the bean or appends new communities to the
 * existing list and announces only the inserted range. The RecyclerView lifecycle callbacks are
 * forwarded to the holder's own hooks, and the callbacks handed to holders are held weakly and
 * read at bind time.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import venus.DiscoverBean;
import venus.DiscoverCircleEntity;
import venus.DiscoverEntity;

public class DiscoverAdapter extends RecyclerView.Adapter {

    final String TAG = DiscoverAdapter.class.getSimpleName();
    DiscoverBean data;
    boolean enabledFlag = false;
    WeakReference<RecyclerView> recyclerRef;
    /**
     * Held weakly and dereferenced on each bind, so a listener that has been collected is bound as
     * null instead of being kept alive by the adapter.
     */
    WeakReference<BannerListener> detailCallbackRef;
    WeakReference<BannerClickListener> bannerCallbackRef;
    Listener listener;

    DiscoverViewHolderFactory itemFactory;
    /**
     * One pool handed to every CircleCardViewHolder in bindHolder, so all cards share the same
     * recycled views.
     */
    RecyclerView.RecycledViewPool recycledPool;
    Object cachedHolder;

    public DiscoverAdapter() {
        recycledPool = new RecyclerView.RecycledViewPool();
        itemFactory = new DiscoverViewHolderFactory();
        recycledPool.setMaxRecycledViews(0, 12); // 最多12个缓存item
    }

    public DiscoverViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return itemFactory.createViewHolder(parent, viewType);
    }

    /**
     * attach到window时调用
     *
     * @param holder
     */
    public void attachHolder(DiscoverViewHolder holder) {
        holder.onAttached();
    }

    /**
     * 回收holder时调用
     *
     * @param holder
     */
    public void recycleHolder(DiscoverViewHolder holder) {
        // Calls the base implementation directly because onViewRecycled is overridden to call this
        // method, and calling it would recurse.
        super.onViewRecycled(holder);
        holder.onRecycled();
    }

    /**
     * detach from window时调用
     *
     * @param holder
     */
    public void detachHolder(DiscoverViewHolder holder) {
        // Calls the base implementation directly for the same reason as recycleHolder: the
        // override of onViewDetachedFromWindow calls this method.
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    public void release() {
        listener = null;
        cachedHolder = null;
    }

    /**
     * Banner holders receive the whole banner list (or null) and the detail callback. Card holders
     * receive the community at position minus the banner offset, or null when the position falls
     * outside the list. Example: with banners and 3 communities, position 1 binds communities[0],
     * and position 4 fails 4 < 3 + 1 and binds null.
     */
    public void bindHolder(@NonNull final DiscoverViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        DiscoverCircleEntity item = null;
        if (holder instanceof DiscoverBannerHolder) {
            if (holder instanceof DiscoverBannerHolder) {
                ((DiscoverBannerHolder) holder).setListener(detailCallbackRef == null ? null : detailCallbackRef.get());
            }
            holder.bindData(data == null || data.data == null || data.data.banners == null
                    ? null
                    : data.data.banners);
        } else if (holder instanceof CircleCardViewHolder) {
            if (data != null && data.data != null && data.data.communities != null) {
                int offset = getBannerCount();
                if (position >= offset && position < data.data.communities.size() + offset) {
                    item = data.data.communities.get(position - offset);
                }
            }
            ((CircleCardViewHolder) holder).setRecycledViewPool(recycledPool);
            holder.bindData(item);
            ((CircleCardViewHolder) holder).setListener(
                    bannerCallbackRef == null
                            ? null
                            : bannerCallbackRef.get()
            );
        }
    }

    /**
     * An empty banner list counts the same as a missing one, so it yields no banner row.
     */
    boolean hasBanners() {
        return data != null && data.data != null
                && data.data.banners != null
                && data.data.banners.size() > 0;
    }

    /**
     * All banners collapse into a single row, so the result is 0 or 1 whatever the size of the
     * banner list.
     */
    int getBannerCount() {
        return hasBanners() ? 1 : 0;
    }

    /**
     * Example: 5 banners and 3 communities give 1 + 3 = 4 rows; a null community list gives just
     * the banner count.
     */
    int getTotalCount() {
        int offset = getBannerCount();
        return data == null || data.data == null || data.data.communities == null ? offset :
                offset + data.data.communities.size();
    }

    public DiscoverBean getData() {
        return data;
    }

    public interface Listener {
    }

    public void setDetailCallback(BannerListener listener) {
        if (listener != null) {
            detailCallbackRef = new WeakReference<>(listener);
        }
    }

    public void setBannerCallback(BannerClickListener listener) {
        if (listener == null) {
            return;
        }
        bannerCallbackRef = new WeakReference<>(listener);
    }

    @Override
    public int getItemCount() {
        if (this.data == null) {
            return 0;
        } else {
            return getTotalCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the banner row and type 2 every other row; without banners, position 0 is
        // already a community.
        boolean hasBanner = hasBanners();
        if (position == 0 && hasBanner) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Walks backwards so that removing index i does not shift the indices still to be visited. It
     * changes the given bean's list in place, and that bean is the incoming page when called from
     * setData.
     */
    void removeNullCommunities(DiscoverBean data) {
        if (data == null || data.data == null
                || data.data.communities == null
                || data.data.communities.size() <= 0) {
            return;
        }
        for (int i = data.data.communities.size() - 1; i >= 0; i--) {
            DiscoverCircleEntity item = data.data.communities.get(i);
            if (item == null) {
                data.data.communities.remove(i);
            }
        }
    }

    /**
     * With resetData, the bean replaces the current one and the whole list is redrawn. Otherwise
     * its communities are appended only when both beans have data and the new one has a community
     * list. In every other case, such as no current data, the new bean is dropped but
     * notifyDataSetChanged still runs.
     */
    public void setData(DiscoverBean data, boolean resetData) {
        removeNullCommunities(data);
        if (resetData) {
            this.data = data;
        } else {
            if (this.data != null && this.data.data != null
                    && data != null && data.data != null
                    && data.data.communities != null) {
                if (this.data.data.communities == null) {
                    this.data.data.communities = new ArrayList<>();
                }
                // origin is read before appending, so it is the adapter position of the first new
                // row. Example: a banner plus 10 communities gives origin 11; appending 10 more
                // announces positions 11 to 20.
                int origin = getTotalCount();
                int added = data.data.communities.size();
                this.data.data.communities.addAll(
                        this.data.data.communities.size(),
                        data.data.communities
                );
                notifyItemRangeInserted(origin, added);
                return;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // These overrides cast without checking, so any holder that is not a DiscoverViewHolder
        // throws ClassCastException here.
        attachHolder((DiscoverViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((DiscoverViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((DiscoverViewHolder) holder);
    }

    public void setEnabledFlag(boolean enabled) {
        this.enabledFlag = enabled;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerRef = new WeakReference<>(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((DiscoverViewHolder) holder, position);
    }
}
