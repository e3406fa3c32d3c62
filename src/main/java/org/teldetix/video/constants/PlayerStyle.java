package org.teldetix.video.constants;

/**
 * How a player shows: the full player, or the simple one that plays single videos without albums.
 */
public enum PlayerStyle {
    DEFAULT,
    SIMPLE
}
