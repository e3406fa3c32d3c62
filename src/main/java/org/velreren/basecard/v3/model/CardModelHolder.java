package org.velreren.basecard.v3.model;

import org.velreren.basecard.v3.builder.card.CardBuilder;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.viewmodel.row.AbsRowModel;
import org.velreren.basecard.v3.viewmodel.row.BlockRowModel;

import java.util.ArrayList;
import java.util.Collections;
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

    /** Shows another card in the same rows: their blocks become the new card's. */
    @Override
    public void updateCard(Card card) {
        this.card = card;
        List<BlockRowModel> rows = new ArrayList<>();
        for (AbsRowModel row : modelList) {
            if (row instanceof BlockRowModel) {
                rows.add((BlockRowModel) row);
            }
        }
        CardBuilder.fillRows(rows, card.blockList == null ? Collections.<Block>emptyList() : card.blockList);
    }
}
