package com.iqiyi.wow;

/**
 * Turns a response body into its result; isValidData tells whether the result may be delivered.
 */
public interface Parser<T> {
    T convert(byte[] data, String charset) throws Exception;

    boolean isValidData(T value);
}
