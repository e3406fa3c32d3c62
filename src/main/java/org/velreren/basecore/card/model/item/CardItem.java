package org.velreren.basecore.card.model.item;

/** An item of an older-framework card: its text and (as a list item) what a click on it does. */
public class CardItem extends org.velreren.basecore.card.model.unit.CardItem {
    public String name;
}
