package org.velreren.basecard.common.video.player.abs;

/**
 * The page's callback for the card video player.
 */
public interface ICardVideoPlayerCallback {

    /** Whether the next video may follow the one that ended; it alone decides when set. */
    boolean isAllowed();
}
