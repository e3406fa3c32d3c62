/*
 * Two emptiness checks, one for a collection and one for a map, that each return true for null or
 * for no elements.
 */
package com.iqiyi.wow;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks that take null as empty.
 */
public class CollectionUtils2 {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
