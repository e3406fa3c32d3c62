package org.velreren.basecard.v3.viewmodel.row;

import android.view.View;

import org.velreren.basecard.v3.adapter.ICardAdapter;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.viewholder.RowViewHolder;
import org.velreren.basecard.v3.viewmodel.block.AbsBlockModel;

import java.util.ArrayList;
import java.util.List;

/** A row of a card that shows blocks side by side. */
public class BlockRowModel extends AbsBlockRowModel {
    /** The view type of block rows in a card list. */
    public static final int MODEL_TYPE = 1;

    final List<AbsBlockModel> blockModels = new ArrayList<>();

    public List<AbsBlockModel> getBlockModelList() {
        return blockModels;
    }

    @Override
    public List<Block> getBlockList() {
        List<Block> blocks = new ArrayList<>();
        for (AbsBlockModel model : blockModels) {
            blocks.add(model.getBlock());
        }
        return blocks;
    }

    @Override
    public int getModelType() {
        return MODEL_TYPE;
    }

    /** The view of a block row, with a holder for each of its blocks. */
    public static class ViewHolder extends RowViewHolder {

        public ViewHolder(View rowView, ICardAdapter adapter) {
            super(rowView, adapter);
        }
    }
}
