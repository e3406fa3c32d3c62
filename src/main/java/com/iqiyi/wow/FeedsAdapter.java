/*
 * RecyclerView adapter over a list of FeedsInfo. It creates and binds view holders through a
 * FeedViewHolderFactory, with createHolder and bindHolder as the hooks subclasses override.
 * Whenever the list is set, it updates each feed's splitter dividers against its neighbours and
 * applies paddings to card blocks. Once setRecyclerView has been called, sendVisiblePingbacks
 * walks the on-screen positions and fires a show event on each holder whose edge check passes.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.iqiyi.libraries.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import venus.CardEntity;
import venus.FeedsInfo;

public class FeedsAdapter extends RecyclerView.Adapter {
    protected Context context;
    /**
     * Replaced as a whole by the constructor and setFeeds; a null list counts as empty in
     * getItemCount.
     */
    protected List<FeedsInfo> feeds = new ArrayList<FeedsInfo>();
    protected int viewMode;
    protected FeedViewHolderFactory holderFactory;

    /**
     * Held weakly so the adapter does not keep the RecyclerView alive; pingback passes do nothing
     * before setRecyclerView or after the view is collected.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;

    public FeedsAdapter(Context context, List<FeedsInfo> feeds) {
        this.context = context;
        this.feeds = feeds;
        holderFactory = new FeedViewHolderFactory();
        // Dividers and paddings are computed when the list is set, not on each bind.
        assignSplitters();
    }

    @NonNull
    public FeedViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return holderFactory.createViewHolder(parent, viewType);
    }

    /**
     * Each feed's top divider is updated from the previous feed's splitter and its bottom divider
     * from the next one's, with null at the list ends. For example, with three feeds the first
     * gets null as previous and the third gets null as next. Card entities also get paddings
     * applied to their blocks using the adapter's context.
     */
    protected void assignSplitters() {
        if (!CollectionUtils.isNullOrEmpty(feeds)) {
            int i = 0;
            for (; i < feeds.size(); i++) {
                FeedsInfo feed = feeds.get(i);
                FeedsInfo prev = (i - 1 >= 0 && i - 1 < feeds.size()) ? feeds.get(i - 1) : null;
                FeedsInfo next = (i + 1 >= 0 && i + 1 < feeds.size()) ? feeds.get(i + 1) : null;
                DividerVisibilityHelper.updateTopDivider(feed.getSplitter(), prev == null ? null : prev.getSplitter());
                DividerVisibilityHelper.updateBottomDivider(feed.getSplitter(), next == null ? null : next.getSplitter());
                if (feed instanceof CardEntity) {
                    PaddingUtils.applyPaddings(context, ((CardEntity) feed).blocks);
                }
            }
        }
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Gets the visible range from a linear or staggered-grid layout manager; any other manager
     * leaves -1 and returns early. It stops if either end is negative or past the feed list. For
     * each position in the range it sends a show pingback through PingbackTarget, or calls onShown
     * on a plain FeedViewHolder.
     */
    public void sendVisiblePingbacks(BaseListFragment fragment, Map<String, String> pingbackPrefix) {
        if (recyclerViewRef == null || recyclerViewRef.get() == null) {
            return;
        }
        RecyclerView recyclerView = recyclerViewRef.get();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        boolean isLinearLayoutManager = layoutManager instanceof LinearLayoutManager;
        int lastCompletelyVisibleItemPosition = -1;
        if (isLinearLayoutManager) {
            // findLastVisibleItemPosition also counts partly visible items, whatever the variable
            // name says.
            lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // One slot per span; a span with no visible item reports -1.
            int[] a = new int[sgLayoutManager.getSpanCount()];
            sgLayoutManager.findLastVisibleItemPositions(a);
            // For a staggered grid the largest position across all spans is used.
            for (int p : a) {
                lastCompletelyVisibleItemPosition = Math.max(lastCompletelyVisibleItemPosition, p);
            }
        }
        if (lastCompletelyVisibleItemPosition < 0) {
            return;
        }
        int firstCompletelyVisibleItemPosition = -1;
        if (isLinearLayoutManager) {
            firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] a = new int[sgLayoutManager.getSpanCount()];
            sgLayoutManager.findFirstVisibleItemPositions(a);
            for (int p : a) {
                // Keeps the smallest non-negative span position and skips -1 entries; for example,
                // spans reporting [4, -1, 3] give 3.
                if (p >= 0 && (firstCompletelyVisibleItemPosition < 0 || p < firstCompletelyVisibleItemPosition)) {
                    firstCompletelyVisibleItemPosition = p;
                }
            }
        }
        if (firstCompletelyVisibleItemPosition < 0) {
            return;
        }

        // Both ends must index into feeds; if the data changed before layout caught up, the whole
        // pass is skipped rather than sending for part of the range.
        if (firstCompletelyVisibleItemPosition > feeds.size() - 1) {
            return;
        }
        if (lastCompletelyVisibleItemPosition > feeds.size() - 1) {
            return;
        }
        for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
            FeedsInfo feed = feeds.get(i);
            // Returns null for a position with no laid-out view, and then nothing is sent for that
            // position.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            // Edge items count only when the visibility check passes for them
            boolean shouldSendIfFullyVisible = true;
            // The first position is tested against 33 and the last against 67 in
            // ViewVisibility.isCoveredBy. Positions between them skip both tests, and a single
            // visible item must pass both.
            if (i == firstCompletelyVisibleItemPosition && recyclerView != null && holder != null && holder.itemView != null) {
                if (!ViewVisibility.isCoveredBy(holder.itemView, recyclerView, 33)) {
                    shouldSendIfFullyVisible = false;
                }
            }
            if (i == lastCompletelyVisibleItemPosition && recyclerView != null && holder != null && holder.itemView != null) {
                if (!ViewVisibility.isCoveredBy(holder.itemView, recyclerView, 67)) {
                    shouldSendIfFullyVisible = false;
                }
            }
            if (shouldSendIfFullyVisible) {
                if (holder != null && holder instanceof PingbackTarget) {
                    PingbackTarget pingbackTarget = (PingbackTarget) holder;
                    pingbackTarget.sendShowPingback(fragment, pingbackPrefix);
                    // Called right after sending, so the holder can record the pingback as sent.
                    pingbackTarget.setPingbackSent(true);
                } else if (holder instanceof FeedViewHolder) {
                    ((FeedViewHolder) holder).onShown();
                }
            }
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Each call replaces the reference, so later pingback passes use the newest RecyclerView.
        this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isNullOrEmpty(feeds)) {
            return 0;
        }
        return feeds.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Not bounds-checked; the framework asks only for positions below getItemCount.
        return holderFactory.getItemViewType(feeds.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createHolder always returning a FeedViewHolder.
        bindHolder((FeedViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(@NonNull FeedViewHolder holder, int position) {
        holder.bindData(feeds.get(position));
    }

    /**
     * Splitters are reassigned before notifyDataSetChanged so that rows rebound by the full
     * refresh see the updated dividers.
     */
    public void setFeeds(List<FeedsInfo> feeds) {
        this.feeds = feeds;
        assignSplitters();
        super.notifyDataSetChanged();
    }
}
