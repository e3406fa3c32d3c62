package org.velreren.basecard.v3.viewmodel.row;

import org.velreren.basecard.v3.viewmodel.block.AbsBlockModel;

import java.util.ArrayList;
import java.util.List;

/** A row of a card that shows blocks side by side. */
public class BlockRowModel extends CardRowModel {
    /** The view type of block rows in a card list. */
    public static final int MODEL_TYPE = 1;

    final List<AbsBlockModel> blockModels = new ArrayList<>();

    public List<AbsBlockModel> getBlockModelList() {
        return blockModels;
    }

    @Override
    public int getModelType() {
        return MODEL_TYPE;
    }
}
