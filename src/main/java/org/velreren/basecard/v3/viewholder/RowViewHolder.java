package org.velreren.basecard.v3.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecard.common.viewmodel.IViewModel;
import org.velreren.basecard.v3.adapter.ICardAdapter;

/**
 * The view of one row of a card list, with the adapter that shows it.
 */
public class RowViewHolder extends RecyclerView.ViewHolder implements IViewHolder {
    final ICardAdapter adapter;
    final List<BlockViewHolder> blockViewHolders = new ArrayList<>();

    public RowViewHolder(View rowView, ICardAdapter adapter) {
        super(rowView);
        this.adapter = adapter;
    }

    public ICardAdapter getAdapter() {
        return adapter;
    }

    /** The model of the row this holder shows now. */
    public IViewModel getRowModel() {
        return adapter.getItemModel(getAdapterPosition());
    }

    /** The holders of the blocks the row shows. */
    public List<BlockViewHolder> getBlockViewHolders() {
        return blockViewHolders;
    }

    @Override
    public int getListPosition() {
        return getAdapterPosition();
    }
}
