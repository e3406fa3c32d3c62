package org.velreren.basecard.v3.viewmodel.row;

import org.velreren.basecard.v3.data.component.Block;

import java.util.ArrayList;
import java.util.List;

/** A row made of a group of rows, shown as one. */
public abstract class GroupRowModel extends AbsBlockRowModel {
    final List<AbsRowModel> rowModels = new ArrayList<>();

    public List<AbsRowModel> getRowModels() {
        return rowModels;
    }

    /** The blocks of its block rows, in row order. */
    @Override
    public List<Block> getBlockList() {
        List<Block> blocks = new ArrayList<>();
        for (AbsRowModel row : rowModels) {
            if (row instanceof AbsBlockRowModel) {
                blocks.addAll(((AbsBlockRowModel) row).getBlockList());
            }
        }
        return blocks;
    }
}
