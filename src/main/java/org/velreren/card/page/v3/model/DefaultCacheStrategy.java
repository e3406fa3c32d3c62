package org.velreren.card.page.v3.model;

import org.velreren.net.Request;

/** A page's requests go to the network; the page keeps its own results in CardPageCache. */
public class DefaultCacheStrategy implements CacheStrategy {

    protected final PageRequest item;

    public DefaultCacheStrategy(PageRequest item) {
        this.item = item;
    }

    @Override
    public Request.CACHE_MODE getCacheMode() {
        return Request.CACHE_MODE.ONLY_NET;
    }
}
