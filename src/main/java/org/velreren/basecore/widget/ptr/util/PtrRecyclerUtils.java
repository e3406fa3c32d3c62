/*
 * Each helper checks the layout manager: LinearLayoutManager, which GridLayoutManager extends,
 * answers directly; StaggeredGridLayoutManager gives one position per span, reduced to one; any
 * other manager falls back to the RecyclerView's laid-out children. Scrolling follows the same
 * three-way split.
 */
package org.velreren.basecore.widget.ptr.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Positions and scrolling of a RecyclerView whatever its layout manager (linear, grid or
 * staggered); -1 where it shows no item.
 */
public class PtrRecyclerUtils {

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int first = -1;
            for (int position : ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null)) {
                // Spans showing nothing report NO_POSITION and are skipped, so the result is the
                // smallest real position, or -1 if no span shows an item.
                if (position != RecyclerView.NO_POSITION && (first == -1 || position < first)) {
                    first = position;
                }
            }
            return first;
        }
        // Under other managers the child at index 0 stands for the first visible item.
        return recyclerView.getChildCount() == 0 ? -1 : recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int position : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                // NO_POSITION is -1, so max needs no skip: spans showing 7, -1 and 9 give 9.
                last = Math.max(last, position);
            }
            return last;
        }
        return getLastItemIndex(recyclerView);
    }

    /**
     * The adapter position of the last item laid out, shown in part or whole.
     */
    public static int getLastItemIndex(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count == 0) {
            return -1;
        }
        // getChildAdapterPosition can still give NO_POSITION (-1) for a child whose adapter
        // position is not known, such as one being removed.
        View last = recyclerView.getChildAt(count - 1);
        return recyclerView.getChildAdapterPosition(last);
    }

    /**
     * How far the list is scrolled down from its top, in pixels.
     */
    public static int getScrollOffset(RecyclerView recyclerView) {
        // Comes from the layout manager's computeVerticalScrollOffset; the base LayoutManager
        // gives 0.
        return recyclerView.computeVerticalScrollOffset();
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        scrollToPositionWithOffset(recyclerView, position, 0);
    }

    /**
     * Puts the item at position offset pixels below the list's top.
     */
    public static void scrollToPositionWithOffset(RecyclerView recyclerView, int position, int offset) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, offset);
        } else if (lm instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) lm).scrollToPositionWithOffset(position, offset);
        } else {
            // Other managers get no offset: the item is only brought into view.
            recyclerView.scrollToPosition(position);
        }
    }
}
