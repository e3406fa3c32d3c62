package org.velreren.basecard.v3.viewmodel.row;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecard.v3.adapter.ICardAdapter;
import org.velreren.basecard.v3.viewholder.IViewHolder;
import org.velreren.basecard.v3.viewholder.RowViewHolder;

/** Rows combined into one list item. */
public abstract class CombinedRowModel extends AbsRowModel {

    /** The item's view, with the holders of the rows it combines. */
    public static class ViewHolder extends RowViewHolder {
        final List<IViewHolder> viewHolders = new ArrayList<>();

        public ViewHolder(View rowView, ICardAdapter adapter) {
            super(rowView, adapter);
        }

        public List<IViewHolder> getViewHolders() {
            return viewHolders;
        }
    }
}
