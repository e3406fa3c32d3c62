package org.velreren.basecard.v3.viewmodel.row;

import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.layout.CardLayout;

import java.util.ArrayList;

/** A row of a card, built from the card's layout. */
public abstract class CardRowModel extends AbsRowModel {
    public static final LayoutHolder LAYOUT_HOLDER = new LayoutHolder();

    public LayoutHolder getLayoutHolder() {
        return LAYOUT_HOLDER;
    }

    /** The layouts of cards: a card's own, or else one row for each of its blocks (kept on the card). */
    public static class LayoutHolder {
        public CardLayout getCardLayout(Card card) {
            if (card.card_layout == null) {
                CardLayout layout = new CardLayout();
                layout.rowList = new ArrayList<>();
                int blocks = card.blockList == null ? 0 : card.blockList.size();
                for (int i = 0; i < blocks; i++) {
                    layout.rowList.add(new CardLayout.CardRow());
                }
                card.card_layout = layout;
            }
            return card.card_layout;
        }
    }
}
