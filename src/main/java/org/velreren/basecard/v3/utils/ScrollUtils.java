package org.velreren.basecard.v3.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;
import android.widget.ListView;

import org.velreren.basecard.common.viewmodel.IViewModel;
import org.velreren.basecard.v3.viewholder.RowViewHolder;
import org.velreren.basecard.v3.viewmodel.row.AbsRowModel;

/**
 * Scrolling a card list to one of its rows.
 */
public class ScrollUtils {

    public interface ScrollCallback {
        void scrollRecyclerView(RecyclerView recycler, LinearLayoutManager layoutManager, int latestAdd);

        void scrollListView(ListView listView, int latestAdd);
    }

    /**
     * Finds the list that shows the holder's row (a RecyclerView with a linear layout, or a
     * ListView) and hands it to the callback with latestAdd, the number of rows up to and
     * including the model's row (so row latestAdd - 1 is the model's). Nothing happens when the
     * holder has no adapter, the adapter doesn't hold the model or the row is in no such list.
     */
    public static void scrollToRow(RowViewHolder holder, AbsRowModel model, ScrollCallback callback) {
        if (holder == null || holder.getAdapter() == null || model == null) {
            return;
        }
        int position = holder.getAdapter().indexOf(model);
        if (position < 0) {
            return;
        }
        for (ViewParent parent = holder.itemView.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof RecyclerView) {
                RecyclerView recycler = (RecyclerView) parent;
                if (recycler.getLayoutManager() instanceof LinearLayoutManager) {
                    callback.scrollRecyclerView(recycler, (LinearLayoutManager) recycler.getLayoutManager(), position + 1);
                }
                return;
            }
            if (parent instanceof ListView) {
                callback.scrollListView((ListView) parent, position + 1);
                return;
            }
        }
    }

    public static boolean isViewType(IViewModel model, int viewType) {
        return model != null && model.getModelType() == viewType;
    }
}
