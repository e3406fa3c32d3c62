package org.velreren.basecore.card.event;

import org.velreren.basecore.card.CardModelHolder;
import org.velreren.basecore.card.model.item.CardItem;

/** A click on a card's item: the card (null when unknown) and the item. */
public class CardEventData {
    public CardModelHolder card;
    public CardItem item;

    public CardEventData(CardModelHolder card, CardItem item) {
        this.card = card;
        this.item = item;
    }
}
