package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import venus.FeedsInfo;

/**
 * A feed list of cards: view types from RecyclerBlockHolder.POOL_ID up are flex cards sharing the
 * list's view pool, the others come from the registered holder classes.
 */
public class FeedListAdapter extends FeedsAdapter {

    public FeedListAdapter(Context context, List<FeedsInfo> feeds) {
        super(context, feeds);
        holderFactory = new CardHolderFactory();
    }

    static class CardHolderFactory extends FeedViewHolderFactory {
        @Override
        public FeedViewHolder createViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= RecyclerBlockHolder.POOL_ID) {
                RecyclerBlockHolder holder = new FlexCardHolder(parent.getContext());
                // The parent must be a RecyclerView here, or the cast throws.
                holder.setSharedPool(((RecyclerView) parent).getRecycledViewPool());
                return holder;
            }
            return super.createViewHolder(parent, viewType);
        }
    }
}
