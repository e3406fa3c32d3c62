/*
 * Adds space before each RecyclerView item, putting a separate amount before the first one. Only
 * the left offset is set for horizontal lists and only the top offset otherwise; other sides keep
 * what the superclass call set.
 */
package com.iqiyi.wow;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    int firstItemSpacing = 0;
    int itemSpacing = 0;

    int orientation;

    public SpacingItemDecoration(int firstItemSpacing, int itemSpacing, int orientation) {
        this.firstItemSpacing = firstItemSpacing;
        this.itemSpacing = itemSpacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // A view without an adapter position gets -1 here, which falls into the non-first branch
        // and receives itemSpacing.
        int pos = parent.getChildAdapterPosition(view);

        // Example: firstItemSpacing 16, itemSpacing 8, horizontal: item 0 gets left 16 and every
        // later item gets left 8.
        if (pos == 0) {
            // Any orientation value other than HORIZONTAL is handled as vertical.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.left = firstItemSpacing;
            } else {
                outRect.top = firstItemSpacing;
            }
        } else {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.left = itemSpacing;
            } else {
                outRect.top = itemSpacing;
            }
        }

    }
}
