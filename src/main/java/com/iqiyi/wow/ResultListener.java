package com.iqiyi.wow;

/**
 * Told the outcome of a passport flow (T: its result).
 */
public interface ResultListener<T> {
}
