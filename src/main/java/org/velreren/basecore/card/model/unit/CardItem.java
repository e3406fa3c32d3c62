package org.velreren.basecore.card.model.unit;

import org.velreren.basecard.v3.data.event.Event;

/** An item of a card list: what a click on it does. */
public class CardItem {
    public Event event;
}
