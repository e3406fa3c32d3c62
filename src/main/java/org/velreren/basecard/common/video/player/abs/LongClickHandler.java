package org.velreren.basecard.common.video.player.abs;

/**
 * The page's callback for the card video player.
 */
public interface LongClickHandler {
}
