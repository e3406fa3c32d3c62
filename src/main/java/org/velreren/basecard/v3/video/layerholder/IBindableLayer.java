package org.velreren.basecard.v3.video.layerholder;

import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.viewholder.CardPage;
import org.velreren.basecard.v3.viewmodel.block.BlockModel;

/**
 * A layer that shows the data of the block, page, video and card it is put over.
 */
public interface IBindableLayer {

    void bind(BlockModel blockModel, CardPage cardPage, CardVideoData videoData, Card card);
}
