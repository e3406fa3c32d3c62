package org.velreren.card.page.v3.model;

import org.velreren.net.Request;

/** How the requests of a page use the network's cache. */
public interface CacheStrategy {

    Request.CACHE_MODE getCacheMode();
}
