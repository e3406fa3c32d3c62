package org.teldetix.android.widgets.fullscreenrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical list whose items each fill the screen; a fling stops on the next whole item, as a
 * pager does. FullScreenProxy wraps the adapter it shows.
 */
public class FullScreenRecyclerView extends RecyclerView {

    public FullScreenRecyclerView(Context context) {
        this(context, null);
    }

    public FullScreenRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }
}
