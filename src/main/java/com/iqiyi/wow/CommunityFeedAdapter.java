/*
 * Adapts a caller-supplied list of community feed entities to RecyclerView rows, one item_feed
 * view per entity. The list is held by reference, so clearFeeds and addFeeds change it in place,
 * and neither notifies the RecyclerView; callers must call a notify method afterwards. The count
 * listener should be set before rows are created, because each holder receives the listener
 * current at its creation.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import venus.CommunityFeedEntity;

public class CommunityFeedAdapter extends RecyclerView.Adapter {
    public List<CommunityFeedEntity> feeds;
    Context context;
    CountUtils.CountListener listener;

    public CommunityFeedAdapter(Context context, List<CommunityFeedEntity> feeds) {
        this.feeds = feeds;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCommunityHolder(parent, viewType);
    }

    @NonNull
    public CommunityFeedViewHolder createCommunityHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the XML root are not applied.
        View view = View.inflate(context, R.layout.item_feed, null);
        return new CommunityFeedViewHolder(context, view, listener);
    }

    public void clearFeeds() {
        feeds.clear();
    }

    public void setListener(CountUtils.CountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCommunityHolder((CommunityFeedViewHolder) holder, position);
    }

    public void bindCommunityHolder(@NonNull CommunityFeedViewHolder holder, int position) {
        // Matches getItemCount, which reports zero rows for a null list.
        if (feeds == null) return;
        holder.bind(feeds.get(position));
    }

    public void addFeeds(List<CommunityFeedEntity> newFeeds) {
        // Unlike binding and counting, this needs a non-null list.
        feeds.addAll(newFeeds);
    }

    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }
}
