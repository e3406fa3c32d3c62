package com.iqiyi.wow;

/**
 * The outcome of a passport flow: its result, or what refused it.
 */
public interface ResultListener<T> {
    void onResult(T result);

    void onReply(Object reject);
}
