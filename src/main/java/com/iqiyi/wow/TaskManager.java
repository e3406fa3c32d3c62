/*
 * Lazily created singleton that runs Boolean suppliers on a one-thread PriorityTaskExecutor, so
 * submitted tasks execute one at a time at NORMAL priority.
 */
package com.iqiyi.wow;

public class TaskManager {

    public interface ResultSupplier<T> {

        T get();
    }

    private static volatile TaskManager instance;

    PriorityTaskExecutor executor = new PriorityTaskExecutor("WowAppLike", 1, 1);

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Wraps the supplier as Work that ignores the cancel token; the callback may be null, and the
     * returned future is the task handle.
     */
    public TaskFuture<Boolean> runTask(ResultSupplier<Boolean> supplier, TaskCallback<Boolean> callback) {
        return executor.submit(new PriorityTaskExecutor.Work<Boolean>() {
            @Override
            public Boolean execute(PriorityTaskExecutor.CancelToken token) {
                return supplier.get();
            }
        }, callback);
    }
}
