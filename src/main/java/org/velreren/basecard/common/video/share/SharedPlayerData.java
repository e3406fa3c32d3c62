package org.velreren.basecard.common.video.share;

/**
 * What a video view handed to another page keeps: the level to take play back at, and whether
 * it is kept paused when it comes back.
 */
public interface SharedPlayerData {

    int getLevel();

    boolean isPlayable();
}
