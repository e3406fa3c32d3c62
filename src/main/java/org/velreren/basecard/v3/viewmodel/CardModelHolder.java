package org.velreren.basecard.v3.viewmodel;

import java.util.List;

import org.velreren.basecard.common.viewmodel.IViewModelHolder;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.component.Block;

/** The view model of one card of a page: the card and the blocks that its rows show. */
public class CardModelHolder implements IViewModelHolder {

    protected Card card;

    public CardModelHolder(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    @Override
    public Object getData() {
        return card;
    }

    public List<Block> getBlocks() {
        return card.blockList;
    }
}
