package org.velreren.basecard.common.video.event;

/**
 * Told of the events of a card video player.
 */
public interface PlayerEventListener {
}
