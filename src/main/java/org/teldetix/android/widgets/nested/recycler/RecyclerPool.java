package org.teldetix.android.widgets.nested.recycler;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

/**
 * Views that a layout's behaviors put aside for reuse, by view type.
 */
public class RecyclerPool {

    public static class ViewRecycler {
        final SparseArray<ArrayList<View>> scrap = new SparseArray<>();

        public void recycle(int type, View view) {
            ArrayList<View> views = scrap.get(type);
            if (views == null) {
                views = new ArrayList<>();
                scrap.put(type, views);
            }
            views.add(view);
        }

        /** A put-aside view of the type, or null. */
        public View obtain(int type) {
            ArrayList<View> views = scrap.get(type);
            return views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
        }

        public void clear() {
            scrap.clear();
        }
    }
}
