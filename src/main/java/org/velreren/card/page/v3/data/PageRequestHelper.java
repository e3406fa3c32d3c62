/*
 * Loads card pages through CardHttpClient and keeps their results in CardPageCache, keyed by the
 * request URL. A non-null answer is tagged with its URL and its expire time is recorded in
 * RefreshRecorder before the caller's callback gets it.
 */
package org.velreren.card.page.v3.data;

import org.velreren.basecard.common.http.CardHttpClient;
import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.v3.data.Page;
import org.velreren.card.page.v3.model.PageRequest;
import org.velreren.card.page.v3.model.CardPageCache;
import org.velreren.card.page.v3.model.RefreshRecorder;

/** Card pages from the card server through CardHttpClient, their results kept in CardPageCache. */
public class PageRequestHelper implements IPageRequestHelper {

    /** The module that page requests count under. */
    static final int REQ_PAGE = 16;

    @Override
    public void readCache(PageRequest item) {
        PageRequest.Result cached = CardPageCache.getInstance().get(item.requestInfo.url);
        // CardPageCache returns null for a missing or expired entry, leaving the request as it
        // was.
        if (cached != null) {
            item.setCachedResult(cached);
        }
    }

    @Override
    public void saveCache(PageRequest item) {
        CardPageCache.getInstance().put(item.requestInfo.url, item.result);
    }

    @Override
    public void request(PageRequest item, final PageRequestCallback<Page> callback) {
        final String url = item.requestInfo.url;
        CardHttpClient.getInstance().sendRequest(url, REQ_PAGE, Page.class, new PageRequestCallback<Page>() {
            @Override
            public void onResult(Exception e, Page page) {
                if (page != null) {
                    page.request_url = url;
                    // A page without a base records 0 seconds, so needRefresh is true at once.
                    RefreshRecorder.getInstance().record(url, page.pageBase == null ? 0 : page.pageBase.getExpireTime());
                }
                // Also called with a null page, passing the error through unchanged.
                callback.onResult(e, page);
            }
        }, 1);
    }
}
