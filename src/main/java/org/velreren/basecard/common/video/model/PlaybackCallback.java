package org.velreren.basecard.common.video.model;

/** The playback parameters that a card video hands to its player. */
public interface PlaybackCallback {
}
