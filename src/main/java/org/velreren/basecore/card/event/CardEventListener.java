package org.velreren.basecore.card.event;

/** A page's handler of its cards' clicks. */
public abstract class CardEventListener implements ICardListener {
}
