/*
 * ObjectBucket variant that keeps free values inside OOMSoftReference wrappers, so the garbage
 * collector may clear them under memory pressure. Emptied wrappers are recycled through
 * softRefPool instead of being allocated again.
 */
package com.iqiyi.wow;

import com.facebook.common.references.OOMSoftReference;

import java.util.LinkedList;

public class SoftRefBucket<V> extends ObjectBucket<V> {
    private LinkedList<OOMSoftReference<V>> softRefPool = new LinkedList<>();

    public SoftRefBucket(int itemSize, int maxLength, int inUseCount) {
        // Not fixed-capacity, so releasing into an empty bucket logs an error and does not throw.
        super(itemSize, maxLength, inUseCount, false);
    }

    @Override
    void addToFreeList(V value) {
        OOMSoftReference<V> reference = softRefPool.poll();
        if (reference == null) {
            reference = new OOMSoftReference<V>();
        }

        reference.set(value);
        this.freeList.add(reference);
    }


    @Override
    public V removeFromFreeList() {
        OOMSoftReference<V> reference = (OOMSoftReference<V>) this.freeList.poll();
        // A cleared reference yields null, which ObjectBucket.get treats like an empty bucket and
        // does not count as in use.
        V ret = reference.get();

        reference.clear();
        softRefPool.add(reference);
        return ret;
    }
}
