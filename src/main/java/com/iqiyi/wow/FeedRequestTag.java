package com.iqiyi.wow;

/**
 * Names the cached answer of a feed request; requests with equal tags share one cache entry.
 */
public class FeedRequestTag {
    public final String key;

    public FeedRequestTag(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "feed_" + key;
    }
}
