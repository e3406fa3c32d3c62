package org.velreren.basecard.common.video.event;

/**
 * A request to pause the card video at a level (7000 suspends; 7005 stops and releases).
 */
public class PauseEvent {
    public int level;
}
