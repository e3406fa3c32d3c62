package org.velreren.card.page.v3.observable;

import org.velreren.card.page.v3.model.CardItemView;

/** Told each result (page data or error) that a card page gets. */
public interface IPageObserver {

    void onPageResult(CardItemView cardItem);

    void onUserVisibleChanged(boolean visible);
}
