package org.velreren.basecore.card.model;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.item.CardItem;

/** A card of an older-framework page: its id, its title and its items, and the page it is on. */
public class CardModel {
    public String id;
    public String name;
    public PageBase page;
    public List<CardItem> items = new ArrayList<>();
}
