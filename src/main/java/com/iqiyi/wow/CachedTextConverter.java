/*
 * Wraps convert with an optional cache keyed by the input string. The base convert returns its
 * input unchanged, and subclasses override it to produce a different result.
 */
package com.iqiyi.wow;

import java.util.Map;

/**
 * Description：带缓存的文本转换器
 */

public class CachedTextConverter {
    private boolean cacheEnabled;
    private Map<String, String> converter_cache;

    public final String convertCached(String origin) {
        if (cacheEnabled && converter_cache.containsKey(origin)) {
            return converter_cache.get(origin);
        }

        String result = convert(origin);

        if (cacheEnabled) {
            converter_cache.put(origin, result);
        }

        return result;
    }

    public String convert(String origin) {
        return origin;
    }
}
