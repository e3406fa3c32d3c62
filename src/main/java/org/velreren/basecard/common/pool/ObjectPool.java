package org.velreren.basecard.common.pool;

import java.util.ArrayDeque;

/**
 * Pools of ready-made items, one pool for each index. Setting a pool's maker fills the pool with
 * as many items as its size; get takes one from it, or makes a new one once it is empty.
 */
public class ObjectPool<T extends ItemFactory<V>, V> {

    final Object[] factories;
    final int[] sizes;
    final ArrayDeque<V>[] items;

    @SuppressWarnings("unchecked")
    public ObjectPool(int count) {
        factories = new Object[count];
        sizes = new int[count];
        items = new ArrayDeque[count];
    }

    public void setCacheSize(int index, int size) {
        sizes[index] = size;
    }

    public void setFactory(int index, T factory) {
        factories[index] = factory;
        ArrayDeque<V> pool = new ArrayDeque<>(Math.max(1, sizes[index]));
        for (int i = 0; i < sizes[index]; i++) {
            pool.add(factory.create());
        }
        synchronized (this) {
            items[index] = pool;
        }
    }

    @SuppressWarnings("unchecked")
    public V get(int index) {
        synchronized (this) {
            if (items[index] != null && !items[index].isEmpty()) {
                return items[index].poll();
            }
        }
        T factory = (T) factories[index];
        return factory == null ? null : factory.create();
    }

    /** Drops every pooled item. */
    public synchronized void release() {
        for (int i = 0; i < items.length; i++) {
            items[i] = null;
            factories[i] = null;
        }
    }
}
