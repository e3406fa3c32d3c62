package com.iqiyi.wow;

import android.content.Context;

import java.util.List;

/**
 * Behaves exactly as FeedListAdapter; it overrides nothing.
 */
public class CircleListAdapter extends FeedListAdapter {
    public CircleListAdapter(Context context, List feeds) {
        super(context, feeds);
    }
}
