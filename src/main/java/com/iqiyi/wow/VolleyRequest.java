package com.iqiyi.wow;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the queue: its url (the cache key), cache mode and how long its cached response
 * stays fresh (ms); the markers of its way through the queue; its parse of a raw response.
 */
public abstract class VolleyRequest<T> {

    public enum CacheMode {
        /** a cached response, else the network */
        DEFAULT,
        /** a cached response only, else an error */
        ONLY_CACHE
    }

    private final String url;
    private final CacheMode cacheMode;
    private final long cacheExpireTime;
    private final List<String> markers = new ArrayList<>();
    private volatile boolean canceled;

    protected VolleyRequest(String url, CacheMode cacheMode, long cacheExpireTime) {
        this.url = url;
        this.cacheMode = cacheMode;
        this.cacheExpireTime = cacheExpireTime;
    }

    public abstract VolleyResponse<T> parseNetworkResponse(NetworkResponse response) throws Exception;

    public String getCacheKey() {
        return url;
    }

    /** What narrows the cache lookup beyond the key; none unless a request says. */
    public Object getCacheLookupParam() {
        return null;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheExpireTime() {
        return cacheExpireTime;
    }

    public synchronized void addMarker(String tag) {
        markers.add(tag);
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Marks the request done with its last marker. */
    public void finish(String tag) {
        addMarker(tag);
        if (VolleyLog.DEBUG) {
            VolleyLog.d("%s finished: %s", url, markers);
        }
    }
}
