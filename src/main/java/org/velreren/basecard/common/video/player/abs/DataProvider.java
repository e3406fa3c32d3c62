package org.velreren.basecard.common.video.player.abs;

/**
 * Gives a card video manager the page's data that its videos come from.
 */
public interface DataProvider<T> {
}
