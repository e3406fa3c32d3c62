/*
 * Pool bucket of reusable values of one item size. Free values wait in a FIFO queue, and
 * inUseCount tracks values handed out: get takes from the queue and counts the value as in use,
 * while release uncounts it and queues it again. isOverMax checks the total held against
 * maxLength.
 */
package com.iqiyi.wow;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.logging.FLog;

import java.util.LinkedList;
import java.util.Queue;

public class ObjectBucket<V> {
    public final int itemSize;
    public final int maxLength;
    private final boolean fixedCapacity;
    /**
     * Raw, package-visible queue, so SoftRefBucket can store reference wrappers in it instead of
     * values.
     */
    final Queue freeList;
    private int inUseCount;

    /**
     * A nonzero starting inUseCount accounts for values that were already handed out before the
     * bucket existed.
     */
    public ObjectBucket(int itemSize, int maxLength, int inUseCount, boolean fixedCapacity) {
        Preconditions.checkState(itemSize > 0);
        Preconditions.checkState(maxLength >= 0);
        Preconditions.checkState(inUseCount >= 0);
        this.itemSize = itemSize;
        this.maxLength = maxLength;
        this.freeList = new LinkedList();
        this.inUseCount = inUseCount;
        this.fixedCapacity = fixedCapacity;
    }

    public void release(V value) {
        Preconditions.checkNotNull(value);
        // A fixed-capacity bucket throws IllegalStateException on release when nothing is in use;
        // otherwise the call is logged and the value is discarded.
        if (this.fixedCapacity) {
            Preconditions.checkState(this.inUseCount > 0);
        } else if (this.inUseCount <= 0) {
            FLog.e("BUCKET", "Tried to release value %s from an empty bucket!", value);
            return;
        }

        --this.inUseCount;
        this.addToFreeList(value);
    }

    public boolean isOverMax() {
        // For example, 3 in use plus 2 free against a maxLength of 4 gives 5 > 4, so true.
        return this.inUseCount + this.getFreeListSize() > this.maxLength;
    }

    int getFreeListSize() {
        return this.freeList.size();
    }

    void addToFreeList(V value) {
        this.freeList.add(value);
    }

    public V get() {
        V value = this.removeFromFreeList();
        // An empty queue yields null and leaves the count unchanged.
        if (value != null) {
            ++this.inUseCount;
        }

        return value;
    }

    public V removeFromFreeList() {
        return (V) this.freeList.poll();
    }

    public void incrementInUseCount() {
        ++this.inUseCount;
    }

    public void decrementInUseCount() {
        Preconditions.checkState(this.inUseCount > 0);
        --this.inUseCount;
    }
}
