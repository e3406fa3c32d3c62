package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import venus.FeedsInfo;

/**
 * Row holder of a feed list. A layout id of 0 or less gives a bare FrameLayout, which holders such
 * as CompositeViewHolder fill with their children.
 */
public class FeedViewHolder extends RecyclerView.ViewHolder {
    protected int viewType;
    protected Object data;

    public FeedViewHolder(View itemView) {
        super(itemView);
    }

    public FeedViewHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
        this(layoutId > 0 ? LayoutInflater.from(context).inflate(layoutId, parent, false) : new FrameLayout(context));
        this.viewType = viewType;
    }

    public void bind(Object data) {
        this.data = data;
    }

    public void bindData(FeedsInfo feed) {
        bind(feed);
    }

    /**
     * Called when the row has come into view; holders that are no PingbackTarget count their show
     * here.
     */
    public void onShown() {
    }
}
