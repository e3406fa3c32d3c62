package org.velreren.basecard.v3.event;

/**
 * Binds the events of a card's rows and blocks to their views.
 */
public interface IEventBinder {
}
