package org.velreren.basecard.common.video.player.abs;

/**
 * The configuration of a card video player.
 */
public interface PlayerConfig {

    /** The volume to play at, 0 to 100. */
    int getVolume();
}
