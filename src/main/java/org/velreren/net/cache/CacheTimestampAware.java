package org.velreren.net.cache;

/** Data that knows when it was put into the cache. */
public interface CacheTimestampAware {

    void setCacheTimestamp(long timestamp);

    long getCacheTimestamp();
}
