/*
 * Empty handle type returned for submitted tasks; it declares no methods.
 */
package com.iqiyi.wow;

public interface TaskFuture<T> {
}
