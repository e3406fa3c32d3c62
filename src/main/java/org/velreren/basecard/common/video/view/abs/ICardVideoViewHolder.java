package org.velreren.basecard.common.video.view.abs;

import org.velreren.basecard.common.video.model.CardVideoData;

/**
 * The holder of a card row that shows a video.
 */
public interface ICardVideoViewHolder {

    CardVideoData getVideoData();
}
