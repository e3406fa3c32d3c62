package org.velreren.basecard.common.video.constants;

/**
 * Options of a player that is reused for the next video: whether its window is shown, and whether
 * it starts the video over.
 */
public class PlayOptions {
    public boolean visible;
    public boolean restart;
}
