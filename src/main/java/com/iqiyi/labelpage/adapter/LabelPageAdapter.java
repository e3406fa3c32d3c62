/*
 * Shows the label page's feeds in a staggered grid. setData replaces the list and redraws,
 * getItemViewType marks a LoadMoreItem as the end row, and onCreateViewHolder inflates the end
 * layout across every column. Binding first runs the load-more base adapter's bind, then fills the
 * title and cover of feed rows. init and release only clear the list and do not notify the view.
 */
package com.iqiyi.labelpage.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.labelpage.R;
import com.iqiyi.labelpage.fragment.LabelPageFragment;
import com.iqiyi.labelpage.view.FeedItems.LoadMoreItem;

import org.teldetix.android.widgets.SimpleLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

import venus.xproject.Feed;

/**
 * The label page's feed: a cover and title for each video; a LoadMoreItem ends the feed with a
 * full-width "no more" row. Binding the last row asks the page for more.
 */
public class LabelPageAdapter extends SimpleLoadRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {

    static final int TYPE_FEED = 0;
    static final int TYPE_END = 1;

    final LabelPageFragment fragment;
    final List<Feed> feeds = new ArrayList<>();

    public LabelPageAdapter(LabelPageFragment fragment, SimpleLoadRecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    public void init() {
        feeds.clear();
    }

    public void setData(List<Feed> data) {
        feeds.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            feeds.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void release() {
        feeds.clear();
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: feeds [A, B, LoadMoreItem] give types 0, 0, 1, so only position 2 uses the end
        // layout.
        return feeds.get(position) instanceof LoadMoreItem ? TYPE_END : TYPE_FEED;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == TYPE_END ? R.layout.label_page_end_item : R.layout.label_page_feed_item, parent, false);
        if (viewType == TYPE_END) {
            // Inflating with the parent gives layout params from the RecyclerView's layout
            // manager, so this cast needs a StaggeredGridLayoutManager; full span stretches the
            // end row across both columns.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            lp.setFullSpan(true);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // super runs before the end-row return, so the base adapter's bind sees every position,
        // the end row included.
        super.onBindViewHolder(holder, position);
        Feed feed = feeds.get(position);
        if (feed instanceof LoadMoreItem) {
            // The end row has no title or cover to fill.
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.feed_title_text)).setText(feed.baseInfo == null ? "" : feed.baseInfo.title);
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.feed_cover_image)).setImageURI(feed.userVideoImage);
    }
}
