package org.velreren.basecard.v3.eventbus;

import org.velreren.basecard.v3.data.component.Block;

/** A message to the card pages about one block: an action by name and the block. */
public class BlockMessageEvent {
    public String action;
    public Block block;

    public BlockMessageEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public BlockMessageEvent setBlock(Block block) {
        this.block = block;
        return this;
    }
}
