package org.velreren.basecore.card.model.item;

/** A block of a card as a program list keeps it. */
public class BlockItem {
}
