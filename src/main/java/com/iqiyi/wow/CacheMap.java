/*
 * Keeps a hash index from each key to its node in the linked map, so a key is found without
 * walking the linked nodes; put and remove update that index and the linked nodes together.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public class CacheMap<K,V> extends LinkedEntryMap<K,V> {
    private HashMap<K, Node<K,V>> nodes;

    public CacheMap() {
        nodes=new HashMap<>();
    }

    @Override
    protected Node<K, V> lookupNode(K key) {
        // Inherited code that calls this finds nodes through the hash index.
        return nodes.get(key);
    }

    @Override public V put(@NonNull K key, @NonNull V value) {
        Node<K, V> existing = lookupNode(key);
        // An existing key keeps its old value: the new value is dropped and the stored one is
        // returned.
        if (existing != null) return existing.value;
        nodes.put(key,addNode(key,value));
        return null;
    }

    @Override
    public V remove(@NonNull K key) {
        V removed=super.remove(key);
        nodes.remove(key);
        return removed;
    }

    public boolean containsKey(K key) {
        return nodes.containsKey(key);
    }

    public Map.Entry<K, V> getEntry(K key) {
        if(containsKey(key)) {
            return nodes.get(key);
        }
        return null;
    }
}
