/*
 * Treats a null collection or map the same as an empty one, so callers need one check instead of
 * two.
 */
package com.iqiyi.libraries.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
