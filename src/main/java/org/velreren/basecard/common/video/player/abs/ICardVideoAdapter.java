package org.velreren.basecard.common.video.player.abs;

/**
 * The side of a card adapter that a page's video helper is set up with.
 */
public interface ICardVideoAdapter {
}
