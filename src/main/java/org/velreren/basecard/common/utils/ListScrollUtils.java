package org.velreren.basecard.common.utils;

import android.support.v7.widget.RecyclerView;

/** Scrolling card lists. */
public class ListScrollUtils {

    /** Scrolls the list smoothly until the item at position is shown; nothing for a position past the list. */
    public static void smoothScrollToPosition(RecyclerView list, int position) {
        if (list == null || list.getAdapter() == null || position < 0 || position >= list.getAdapter().getItemCount()) {
            return;
        }
        list.smoothScrollToPosition(position);
    }
}
