package org.velreren.basecore.card;

import org.velreren.basecore.card.model.CardModel;

/** A card as a list shows it. */
public class CardModelHolder {
    public final CardModel card;

    public CardModelHolder(CardModel card) {
        this.card = card;
    }
}
