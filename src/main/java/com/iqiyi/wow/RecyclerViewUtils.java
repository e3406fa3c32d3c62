package com.iqiyi.wow;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * List position checks.
 */
public class RecyclerViewUtils {

    /**
     * True when the list's last item is at least partly on screen. Needs a linear layout manager
     * (grids too); an empty list or any other manager gives false.
     */
    public static boolean isLastItemVisible(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        int count = recyclerView.getAdapter().getItemCount();
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return count > 0 && manager.findLastVisibleItemPosition() == count - 1;
    }
}
