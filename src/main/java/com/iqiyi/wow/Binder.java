package com.iqiyi.wow;

/**
 * A Binder that takes a parameter
 */
public interface Binder<T> {
    /**
     * Receives one value; the implementer decides how to bind it.
     */
    void accept(T t);
}
