package org.velreren.basecard.common.video.player.impl;

/**
 * Set on a card video player to let one page pause pass by (for example while a long press
 * holds the video).
 */
public interface PauseInterceptor {

    boolean shouldIntercept();
}
