package com.iqiyi.wow;

import java.util.Map;

/**
 * A map whose entries stay in a doubly linked list in the order they were put; a key is looked up
 * by walking the list (subclasses may keep an index instead).
 */
public class LinkedEntryMap<K, V> {
    Node<K, V> start;
    Node<K, V> end;

    protected Node<K, V> lookupNode(K key) {
        Node<K, V> node = start;
        while (node != null && !node.key.equals(key)) {
            node = node.next;
        }
        return node;
    }

    /** Puts the value unless the key is there already; then the stored value is returned. */
    public V put(K key, V value) {
        Node<K, V> existing = lookupNode(key);
        if (existing != null) {
            return existing.value;
        }
        addNode(key, value);
        return null;
    }

    protected Node<K, V> addNode(K key, V value) {
        Node<K, V> node = new Node<>(key, value);
        if (end == null) {
            start = node;
        } else {
            end.next = node;
            node.previous = end;
        }
        end = node;
        return node;
    }

    public V remove(K key) {
        Node<K, V> node = lookupNode(key);
        if (node == null) {
            return null;
        }
        if (node.previous != null) {
            node.previous.next = node.next;
        } else {
            start = node.next;
        }
        if (node.next != null) {
            node.next.previous = node.previous;
        } else {
            end = node.previous;
        }
        node.next = null;
        node.previous = null;
        return node.value;
    }

    static class Node<K, V> implements Map.Entry<K, V> {
        final K key;
        final V value;
        Node<K, V> next;
        Node<K, V> previous;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry's value is fixed");
        }
    }
}
