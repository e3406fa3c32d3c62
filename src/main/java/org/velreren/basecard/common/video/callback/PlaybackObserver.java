package org.velreren.basecard.common.video.callback;

/**
 * Observes the playback of a card video player.
 */
public interface PlaybackObserver {
}
