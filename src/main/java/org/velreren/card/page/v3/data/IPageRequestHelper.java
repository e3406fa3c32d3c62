package org.velreren.card.page.v3.data;

import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.v3.data.Page;
import org.velreren.card.page.v3.model.PageRequest;

/** Fetches a card page for a load, and keeps and reads back its results. */
public interface IPageRequestHelper {

    void readCache(PageRequest item);

    void saveCache(PageRequest item);

    void request(PageRequest item, PageRequestCallback<Page> callback);
}
