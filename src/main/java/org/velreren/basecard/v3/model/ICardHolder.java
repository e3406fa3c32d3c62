package org.velreren.basecard.v3.model;

import org.velreren.basecard.v3.viewmodel.row.AbsRowModel;
import org.velreren.basecard.v3.data.Card;

import java.util.List;

/** A card in a card list, with the rows that show it. */
public interface ICardHolder {
    void updateCard(Card card);

    List<AbsRowModel> getModelList();
}
