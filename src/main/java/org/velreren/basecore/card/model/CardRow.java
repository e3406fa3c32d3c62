package org.velreren.basecore.card.model;

import java.util.List;

import org.velreren.basecore.card.model.item.CardItem;

/** A row of a card page: its items and how it shows them (showType, with subShowType as variant). */
public class CardRow {
    public int showType;
    public int subShowType;
    public List<CardItem> items;
}
