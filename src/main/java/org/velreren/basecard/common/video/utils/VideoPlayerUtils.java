package org.velreren.basecard.common.video.utils;

import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;

/**
 * Checks on the card video players.
 */
public class VideoPlayerUtils {

    /** A player that exists and has not been stopped. */
    public static boolean isValidPlayer(ICardVideoPlayer player) {
        return player != null && !player.isStopped();
    }
}
