package org.velreren.basecore.card.view;

import org.velreren.basecore.card.model.item.BlockItem;
import org.velreren.basecore.card.model.item.CardItem;

/** A card item as it is shown; block is the block it is shown in, null when it stands alone. */
public class CardItemView {
    final CardItem item;
    public BlockItem block;

    public CardItemView(CardItem item) {
        this.item = item;
    }

    public CardItem getItem() {
        return item;
    }

    public BlockItem getBlock() {
        return block;
    }
}
