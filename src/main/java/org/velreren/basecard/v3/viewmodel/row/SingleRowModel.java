package org.velreren.basecard.v3.viewmodel.row;

import android.view.View;

import org.velreren.basecard.v3.adapter.ICardAdapter;
import org.velreren.basecard.v3.viewholder.RowViewHolder;

/** A row of blocks shown as one list item. */
public abstract class SingleRowModel extends AbsBlockRowModel {

    /** The row's view, with a holder for each of its blocks. */
    public static class ViewHolder extends RowViewHolder {

        public ViewHolder(View rowView, ICardAdapter adapter) {
            super(rowView, adapter);
        }
    }
}
