package com.iqiyi.wow;

import java.util.TreeMap;

/**
 * A map kept in key order that takes each key once: a second put of a key throws, its message
 * formed from the given pattern and the key.
 */
class PriorityClassMap<K, V> extends TreeMap<K, V> {
    private final String duplicateMessage;

    PriorityClassMap(String duplicateMessage) {
        this.duplicateMessage = duplicateMessage;
    }

    @Override
    public V put(K key, V value) {
        if (containsKey(key)) {
            throw new RuntimeException(String.format(duplicateMessage, key));
        }
        return super.put(key, value);
    }
}
