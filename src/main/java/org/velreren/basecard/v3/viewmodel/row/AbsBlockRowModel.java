package org.velreren.basecard.v3.viewmodel.row;

import org.velreren.basecard.v3.data.component.Block;

import java.util.List;

/** A row of a card that shows blocks. */
public abstract class AbsBlockRowModel extends CardRowModel {

    /** The blocks the row shows, in order. */
    public abstract List<Block> getBlockList();
}
