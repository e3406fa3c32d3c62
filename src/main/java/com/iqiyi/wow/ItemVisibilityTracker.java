package com.iqiyi.wow;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports the rows of a list that are at least half on screen. Each refresh reports every such
 * row again; the listener keeps track of what it has already counted.
 */
public class ItemVisibilityTracker {

    public interface VisibleItemListener {
        void onItemVisible(int adapterIndex);
    }

    RecyclerView recyclerView;
    VisibleItemListener listener;

    public void attach(RecyclerView recyclerView, VisibleItemListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /** Does nothing until a list is attached. */
    public void refreshVisibleItems() {
        if (recyclerView == null || listener == null) {
            return;
        }
        Rect shown = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getHeight() > 0 && child.getLocalVisibleRect(shown) && shown.height() * 2 >= child.getHeight()) {
                int index = recyclerView.getChildAdapterPosition(child);
                if (index != RecyclerView.NO_POSITION) {
                    listener.onItemVisible(index);
                }
            }
        }
    }
}
