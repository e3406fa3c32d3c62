/*
 * Backs a RecyclerView of cards. Item positions count an optional single header view first, then
 * the held cards, so a card's index is its position minus headerCount(). setCardData and
 * addHeaderView change the data and refresh the whole list. Binding draws each card through
 * CardLayout with a listener made fresh from the factory. The visibility helpers need the list to
 * use a LinearLayoutManager.
 */
package org.velreren.basecore.card.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.CardModelHolder;
import org.velreren.basecore.card.event.CardListenerFactory;
import org.velreren.basecore.card.layout.CardLayout;
import org.velreren.basecore.card.model.PageBase;

/**
 * The rows of a card list: an optional header view, then one CardLayout per card, each with the
 * listener that the factory makes for it.
 */
public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    final CardListenerFactory listenerFactory;
    final PageBase page;
    final List<CardModelHolder> cards = new ArrayList<>();
    View headerView;

    public CardListAdapter(Context context, CardListenerFactory listenerFactory, PageBase page) {
        this.context = context;
        this.listenerFactory = listenerFactory;
        this.page = page;
    }

    /** Replaces the cards, or adds them after the shown ones. */
    public void setCardData(List<CardModelHolder> data, boolean append) {
        if (!append) {
            cards.clear();
        }
        cards.addAll(data);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    int headerCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFirstVisiblePosition(RecyclerView list) {
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** The cards whose rows are on screen now. */
    public List<CardModelHolder> getVisibleCards(RecyclerView list) {
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        List<CardModelHolder> visible = new ArrayList<>();
        int last = manager.findLastVisibleItemPosition();
        // Starting at headerCount() skips the header row, and i >= 0 stops the loop when the
        // manager reports no visible item (-1). With a header and positions 0 to 3 visible, cards
        // 0 to 2 are returned.
        for (int i = Math.max(manager.findFirstVisibleItemPosition(), headerCount()); i >= 0 && i <= last; i++) {
            visible.add(cards.get(i - headerCount()));
        }
        return visible;
    }

    @Override
    public int getItemCount() {
        return headerCount() + cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0; type 1 is every card row.
        return position < headerCount() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header holder wraps the one header view itself; each card holder gets a new, empty
        // CardLayout that binding fills.
        View view = viewType == 0 ? headerView : new CardLayout(context);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof CardLayout) {
            CardLayout card = (CardLayout) holder.itemView;
            // With a header, position 3 binds cards.get(2). The listener is made on each bind with
            // no tab and a zero page type and tab index. Without a factory it is null and taps do
            // nothing.
            card.bind(cards.get(position - headerCount()),
                    listenerFactory == null ? null : listenerFactory.createListener(page, card, null, 0, 0));
        }
    }
}
