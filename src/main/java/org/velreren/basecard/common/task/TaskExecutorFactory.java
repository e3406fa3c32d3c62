package org.velreren.basecard.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The card framework's background executors.
 */
public class TaskExecutorFactory {

    static volatile ExecutorService sDefaultExecutor;

    static volatile ExecutorService sExecutor;

    /**
     * A pool that starts a thread when none is free, for work that may run side by side.
     */
    public static Executor getExecutor() {
        if (sExecutor == null) {
            synchronized (TaskExecutorFactory.class) {
                if (sExecutor == null) {
                    sExecutor = Executors.newCachedThreadPool();
                }
            }
        }
        return sExecutor;
    }

    /**
     * One background thread, so the tasks given to it run one at a time in the order given.
     */
    public static Executor getDefaultExecutor() {
        if (sDefaultExecutor == null) {
            synchronized (TaskExecutorFactory.class) {
                if (sDefaultExecutor == null) {
                    sDefaultExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return sDefaultExecutor;
    }
}
