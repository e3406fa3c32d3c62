package org.velreren.basecard.v3.utils;

import org.velreren.basecard.v3.adapter.CardAdapter;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.event.AbsEventData;
import org.velreren.basecard.v3.model.CardModelHolder;
import org.velreren.basecard.v3.model.ICardHolder;
import org.velreren.basecard.v3.viewholder.AbsViewHolder;
import org.velreren.basecard.v3.viewholder.RowViewHolder;
import org.velreren.basecard.v3.viewmodel.row.AbsRowModel;

import java.util.List;

/** Finds the card data behind a click, and redraws a card's rows. */
public class CardDataUtils {

    public static CardModelHolder getCardModelHolder(AbsEventData item) {
        return item == null ? null : item.getModelHolder();
    }

    /** The card clicked: the card of the holder, or of the block clicked. */
    public static Card getCard(AbsEventData item) {
        if (item == null) {
            return null;
        }
        if (item.getModelHolder() != null) {
            return item.getModelHolder().getCard();
        }
        return item.getData() instanceof Block ? ((Block) item.getData()).card : null;
    }

    /** The block clicked, or null when a click was not on a block. */
    public static Block getBlock(AbsEventData item) {
        return item != null && item.getData() instanceof Block ? (Block) item.getData() : null;
    }

    /** The page of the card clicked. */
    public static Page getPage(AbsEventData item) {
        Card card = getCard(item);
        return card == null ? null : card.page;
    }

    /** The row a block is shown in. */
    public static RowViewHolder getRowViewHolder(AbsViewHolder holder) {
        return holder == null ? null : holder.getParentHolder();
    }

    /** Redraws the rows of the card that the adapter shows; nothing when it shows none of them. */
    public static void refreshCard(ICardHolder holder, CardAdapter adapter) {
        if (holder == null || adapter == null) {
            return;
        }
        List<AbsRowModel> rows = holder.getModelList();
        int start = rows == null || rows.isEmpty() ? -1 : adapter.indexOf(rows.get(0));
        if (start >= 0) {
            adapter.notifyItemRangeChanged(start, rows.size());
        }
    }
}
