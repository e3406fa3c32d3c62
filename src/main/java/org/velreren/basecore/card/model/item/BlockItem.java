package org.velreren.basecore.card.model.item;

/** A block of a card as a program list keeps it: its id, which click pingbacks carry as block. */
public class BlockItem {
    public String blockId;
}
