package org.velreren.basecard.v3.model;

import org.velreren.basecard.v3.viewmodel.row.AbsRowModel;
import org.velreren.basecard.v3.data.Card;

import java.util.ArrayList;
import java.util.List;

/** A card of a page as its list shows it: the card, its position on the page and its rows. */
public class CardModelHolder extends org.velreren.basecard.v3.viewmodel.CardModelHolder implements ICardHolder {
    final int position;
    final List<AbsRowModel> modelList = new ArrayList<>();

    public CardModelHolder(Card card, int position) {
        super(card);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public List<AbsRowModel> getModelList() {
        return modelList;
    }

    /** The card's rows read the new card when they are shown again. */
    @Override
    public void updateCard(Card card) {
        this.card = card;
    }
}
