package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import venus.FeedsInfo;
import venus.card.entity.SplitterLineBean;

/**
 * Row holder of a feed list. A layout id of 0 or less gives a bare FrameLayout, which holders such
 * as CompositeViewHolder fill with their children. Its dividers are the splitters of the feed it
 * shows, as FeedsAdapter sets them.
 */
public class FeedViewHolder extends RecyclerView.ViewHolder implements SplitterAdapter.SplitterViewHolder {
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

    @Override
    public SplitterLineBean _getTopSplitterBean() {
        return ((FeedsInfo) data).getSplitter()._getTopSplitterBean();
    }

    @Override
    public SplitterLineBean _getBottomSplitterBean() {
        return ((FeedsInfo) data).getSplitter()._getBottomSplitterBean();
    }
}
