package com.iqiyi.wow;

import android.support.annotation.Nullable;

/**
 * Container to ease passing around a tuple of two objects. This object provides a sensible
 * implementation of equals(), returning true if equals() is true on each of the contained objects.
 */
public class MutablePair<T> {

    /**
     * Both fields start as null and can be replaced together through set().
     */
    @Nullable
    T first = null;
    @Nullable
    T second = null;

    private static boolean objectEquals(Object a, Object b) {
        // Two nulls count as equal. A null is never equal to a non-null value.
        return a == b || (a != null && a.equals(b));
    }

    public void set(T first, T second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Checks the two objects for equality by delegating to their respective {@link Object#equals(Object)}.
     *
     * @param o the {@link java.lang.Object} to which this one is to be checked for equality
     * @return true if the underlying objects of the Pair are both considered equals()
     */
    @Override
    public boolean equals(Object o) {
        // Only another MutablePair with equal first and second values matches.
        if (!(o instanceof MutablePair)) {
            return false;
        }
        MutablePair<?> p = (MutablePair<?>) o;
        return objectEquals(p.first, first) && objectEquals(p.second, second);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hashcode of the Pair
     */
    @Override
    public int hashCode() {
        // XOR makes swapped values hash the same, e.g. (a, b) and (b, a). Two equal values hash to
        // 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
