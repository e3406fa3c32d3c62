package org.velreren.basecard.common.video.constants;

/**
 * How a card video player plays its videos.
 */
public class PlayMode {
}
