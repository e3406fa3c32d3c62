package org.velreren.card.page.v3.observable;

import org.velreren.card.page.v3.model.PageRequest;

/** Told each result (page data or error) that a card page gets. */
public interface IPageObserver {

    void onPageResult(PageRequest cardItem);

    void onUserVisibleChanged(boolean visible);
}
