package com.iqiyi.wow;

import java.io.File;
import java.util.Map;

/**
 * The response cache that CacheDispatcher reads on its own thread: entries by cache key.
 */
public interface Cache {
    void initialize();

    /** The entry kept under the key, or null; lookupParam is the request's own narrowing of the lookup. */
    CacheEntry get(String key, Object lookupParam);

    void remove(String key);

    /** A cached response: its bytes in memory or in a file, its headers, the server's date and when it was cached (ms). */
    class CacheEntry {
        public byte[] data;
        public File dataFile;
        public long dataLength;
        public Map<String, String> responseHeaders;
        public long serverDate;
        public long cacheTime;

        /** Expired once more than expireTime ms have passed since it was cached. */
        public boolean isExpired(long expireTime) {
            return System.currentTimeMillis() - cacheTime > expireTime;
        }
    }
}
