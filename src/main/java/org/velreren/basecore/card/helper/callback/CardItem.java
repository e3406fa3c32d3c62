package org.velreren.basecore.card.helper.callback;

/**
 * The card that starts a player from search: the play request carries it back to its caller.
 */
public interface CardItem {
}
