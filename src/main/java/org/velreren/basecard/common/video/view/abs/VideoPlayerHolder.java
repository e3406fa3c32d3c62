package org.velreren.basecard.common.video.view.abs;

import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;

/**
 * A card page that holds a video player.
 */
public interface VideoPlayerHolder {

    /** The page's player, or null while it has none. */
    ICardVideoPlayer getVideoPlayer();
}
