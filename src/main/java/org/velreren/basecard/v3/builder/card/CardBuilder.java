package org.velreren.basecard.v3.builder.card;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.layout.CardLayout;
import org.velreren.basecard.v3.model.CardModelHolder;
import org.velreren.basecard.v3.viewmodel.block.AbsBlockModel;
import org.velreren.basecard.v3.viewmodel.block.AnimatedBlockModel;
import org.velreren.basecard.v3.viewmodel.row.BlockRowModel;
import org.velreren.basecard.v3.viewmodel.row.CardRowModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One card holder for the card, with a block row for each row of its layout: each row takes the
 * next block, the last row the blocks left. A card without blocks builds nothing.
 */
public class CardBuilder implements ICardBuilder {

    @Override
    public void build(final Card card, boolean async, final BuildCallback callback) {
        if (!async) {
            callback.onBuildResult(build(card));
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<CardModelHolder> data = build(card);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBuildResult(data);
                    }
                });
            }
        });
    }

    static List<CardModelHolder> build(Card card) {
        if (card == null || card.blockList == null || card.blockList.isEmpty()) {
            return Collections.emptyList();
        }
        // The position is the card's index on its page, -1 for a card the page doesn't list.
        int position = card.page == null || card.page.getCards() == null ? -1 : card.page.getCards().indexOf(card);
        CardModelHolder holder = new CardModelHolder(card, position);
        List<CardLayout.CardRow> rows = CardRowModel.LAYOUT_HOLDER.getCardLayout(card).rowList;
        int rowCount = Math.min(Math.max(1, rows == null ? 0 : rows.size()), card.blockList.size());
        List<BlockRowModel> blockRows = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            BlockRowModel row = new BlockRowModel();
            row.setModelHolder(holder);
            blockRows.add(row);
        }
        fillRows(blockRows, card.blockList);
        holder.getModelList().addAll(blockRows);
        return Collections.singletonList(holder);
    }

    /** Gives each row the next block and the last row the blocks left. */
    public static void fillRows(List<BlockRowModel> rows, List<Block> blocks) {
        for (int i = 0; i < rows.size(); i++) {
            List<AbsBlockModel> models = rows.get(i).getBlockModelList();
            models.clear();
            int end = i == rows.size() - 1 ? blocks.size() : Math.min(i + 1, blocks.size());
            for (int j = i; j < end; j++) {
                models.add(new AnimatedBlockModel(blocks.get(j)));
            }
        }
    }
}
