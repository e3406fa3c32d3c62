/*
 * Supplies the fallback value returned by a proxied method whose remote call failed.
 */
package com.iqiyi.wow;

public interface InvokeErrorAdapter<T> {
    T get();
}
