package org.velreren.basecard.common.video.utils;

import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.viewmodel.IViewModel;

/** The video data of a card list's rows. */
public class CardVideoDataUtils {

    /** A row that plays a video. */
    public interface VideoModel {
        CardVideoData getVideoData();
    }

    /** The video the row plays, null for a row without one. */
    public static CardVideoData getVideoData(IViewModel row) {
        return row instanceof VideoModel ? ((VideoModel) row).getVideoData() : null;
    }
}
