package org.velreren.basecard.v3.viewholder;

import org.velreren.basecard.v3.adapter.ICardAdapter;
import org.velreren.basecard.v3.viewmodel.block.BlockModel;

/**
 * Where a block's video is shown: the block's model and the adapter of the list showing it.
 */
public interface CardPage {

    BlockModel getBlockModel();

    ICardAdapter getAdapter();
}
