package com.iqiyi.wow;

import android.content.Context;

import java.util.List;

import venus.FeedsInfo;

/**
 * A feed list of cards, each row made by FeedsAdapter's holder factory.
 */
public class FeedListAdapter extends FeedsAdapter {

    public FeedListAdapter(Context context, List<FeedsInfo> feeds) {
        super(context, feeds);
    }
}
