/*
 * Shows draft upload items above feed items in one RecyclerView list of item_personal_feed rows.
 * Positions below topItems.size() map to drafts, and the rest map to feeds offset by that size;
 * with 2 drafts, position 5 binds feeds[3]. Only removeTopItem and removeFeed refresh the view
 * themselves, while clearFeeds, addFeeds, clearTopItems and setTopItems change the lists silently
 * and need a later notify call. The item listener is reattached on every bind, so a new listener
 * takes effect as rows rebind.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import venus.FeedJSONObject;

public class FeedAdapter extends RecyclerView.Adapter {
    List<FeedJSONObject> feeds = new ArrayList<>();
    List<UploadItem> topItems = new ArrayList<>();
    FeedItemListener itemListener;
    Context context;

    public FeedAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFeedHolder(parent, viewType);
    }

    @NonNull
    public FeedItemViewHolder createFeedHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_personal_feed, null);
        return new FeedItemViewHolder(view);
    }

    public void clearFeeds() {
        feeds.clear();
    }

    public void removeTopItem(UploadItem item) {
        // List.remove matches by equals; a missing item leaves the list unchanged but still
        // triggers a full refresh.
        topItems.remove(item);
        notifyDataSetChanged();
    }

    public void setItemListener(FeedItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFeedHolder((FeedItemViewHolder) holder, position);
    }

    public void bindFeedHolder(@NonNull FeedItemViewHolder holder, int position) {
        if (position < topItems.size()){
            holder.bindDraft(topItems.get(position));
        } else {
            holder.bindFeed(feeds.get(position - topItems.size()));
        }
        // Set after binding, for drafts and feeds alike, so a null listener is passed on as well.
        holder.setListener(itemListener);
    }

    public void addFeeds(List<FeedJSONObject> newFeeds) {
        feeds.addAll(newFeeds);
    }

    public void removeFeed(FeedJSONObject feed) {
        feeds.remove(feed);
        notifyDataSetChanged();
    }

    public void clearTopItems() {
        topItems.clear();
    }

    public void setTopItems(List<UploadItem> newItems) {
        // Copies newItems instead of keeping the caller's list, so later changes to that list do
        // not reach the adapter.
        topItems.clear();
        topItems.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        return topItems.size() + feeds.size();
    }
}
