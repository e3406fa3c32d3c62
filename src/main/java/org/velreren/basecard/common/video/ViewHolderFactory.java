package org.velreren.basecard.common.video;

import android.app.Activity;

import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.view.abs.VideoViewAbs;

/**
 * Makes the video window of a card video player for its display mode.
 */
public interface ViewHolderFactory {

    VideoViewAbs create(Activity activity, int displayMode, ICardVideoPlayer player);
}
