package org.velreren.basecard.common.video.utils;

import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.view.abs.VideoViewAbs;

/**
 * Checks on the card video players.
 */
public class VideoPlayerUtils {

    /** A player that exists and has not been stopped. */
    public static boolean isValidPlayer(ICardVideoPlayer player) {
        return player != null && !player.isStopped();
    }

    /** A window can change its mode while its view is in the screen's window. */
    public static boolean canSwitchWindowMode(VideoViewAbs videoView) {
        return videoView != null && videoView.getView() != null && videoView.getView().isAttachedToWindow();
    }
}
