/*
 * Builds the rows for a card page by wrapping each card that has at least one item in a
 * CardModelHolder, keeping page order. A null page gives an empty list.
 */
package com.velreren.card.builder;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.CardModelHolder;
import org.velreren.basecore.card.model.CardModel;
import org.velreren.basecore.card.model.CardPage;

/** The rows of a card page: one per card that has items. */
public class CardListBuilder {

    public static List<CardModelHolder> build(CardPage page) {
        List<CardModelHolder> rows = new ArrayList<>();
        if (page != null) {
            for (CardModel card : page.cards) {
                if (!card.items.isEmpty()) {
                    rows.add(new CardModelHolder(card));
                }
            }
        }
        return rows;
    }
}
