package org.velreren.basecard.common.video.constants;

/**
 * Where a card video's playback was started from.
 */
public class PlaySource {
}
