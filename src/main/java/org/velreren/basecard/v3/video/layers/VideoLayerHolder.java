package org.velreren.basecard.v3.video.layers;

import android.view.View;

import org.velreren.basecard.common.video.layer.CompleteViewFactory;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.ProgressData;
import org.velreren.basecard.common.video.model.VideoEvent;
import org.velreren.basecard.common.video.view.abs.VideoViewHolder;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.viewholder.CardPage;

/**
 * A frame over a card video that hosts layers made by a factory, following the video's progress
 * and its player's events.
 */
public interface VideoLayerHolder {

    void onProgressChanged(View container, VideoViewHolder holder, ProgressData model);

    /** The video, the page showing it and its card. */
    void bindData(CardVideoData videoData, CardPage cardPage, Card card);

    void onVideoEvent(VideoEvent event);

    void setCompleteViewFactory(CompleteViewFactory factory);
}
