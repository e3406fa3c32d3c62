package org.velreren.basecard.common.video.constants;

/**
 * A request to stop a card video: whether it was interrupted, and whether the player underneath
 * is cleared too.
 */
public class StopRequest {
    public boolean interrupt;
    public boolean shouldStopPlay;
}
