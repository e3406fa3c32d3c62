package com.iqiyi.labelpage.view.ItemDecorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the label page's two-column feed: a gap of 2 px between the columns and below each row.
 */
public class TopicItemDecoration extends RecyclerView.ItemDecoration {

    static final int GAP = 2;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(GAP / 2, 0, GAP / 2, GAP);
    }
}
