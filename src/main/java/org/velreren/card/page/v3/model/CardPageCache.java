package org.velreren.card.page.v3.model;

import android.util.LruCache;

import org.velreren.basecard.v3.data.Page;

/**
 * The last results of card pages in memory, by URL, each for as long as its page's base says
 * (exp_time, in seconds, from when it was kept).
 */
public class CardPageCache {

    static final CardPageCache INSTANCE = new CardPageCache();

    final LruCache<String, PageRequest.Result> results = new LruCache<>(20);

    public static CardPageCache getInstance() {
        return INSTANCE;
    }

    public void put(String url, PageRequest.Result result) {
        if (url != null && result != null && result.page != null) {
            result.page.setCacheTimestamp(System.currentTimeMillis());
            results.put(url, result);
        }
    }

    /** The kept result of url, or null when there is none or it has expired. */
    public PageRequest.Result get(String url) {
        PageRequest.Result result = url == null ? null : results.get(url);
        if (result == null) {
            return null;
        }
        Page page = result.page;
        int expire = page.pageBase == null ? 0 : page.pageBase.getExpireTime();
        if (System.currentTimeMillis() - page.getCacheTimestamp() >= expire * 1000L) {
            results.remove(url);
            return null;
        }
        return result;
    }

    public boolean isCached(String url) {
        return get(url) != null;
    }
}
