package org.velreren.basecard.common.video.player.abs;

/**
 * The configuration of a card video player.
 */
public interface PlayerConfig {
}
