package org.velreren.basecard.v3.viewmodel.block;

import org.velreren.basecard.v3.data.component.Block;

/**
 * The model of a block shown in a row of a card list.
 */
public class BlockModel extends AbsBlockModel {

    public BlockModel(Block block) {
        super(block);
    }
}
