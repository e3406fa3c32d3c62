/*
 * Called with the finished task's future once its work has completed.
 */
package com.iqiyi.wow;

public interface TaskCallback<T> {
    void onResult(TaskFuture<T> result);
}
