/*
 * Runs background work through one shared, replaceable static pool. The static execute methods
 * forward to whatever IThreadPool is installed, which starts as DefaultThreadPool and can be
 * swapped through setThreadPool. DefaultThreadPool serves both immediate and delayed tasks from a
 * single scheduled executor, naming its threads in the order they are created.
 */
package org.velreren.video.router.utils;

import android.support.annotation.Keep;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Task manager, for running task on background thread
 */
@Keep
public class ThreadUtils {
    @Keep
    public interface IThreadPool {
        void execute(Runnable task, long delayMillis, String name);
        void execute(Runnable task, String name);
    }

    /**
     * Shared by every caller of the static methods, and replaced only when setThreadPool gets a
     * non-null argument.
     */
    static IThreadPool sThreadPool = new DefaultThreadPool();

    private ThreadUtils() {
    }

    public static void execute(Runnable task, long delayMillis, String name) {
        sThreadPool.execute(task, delayMillis, name);
    }

    public static void execute(Runnable task, String name) {
        sThreadPool.execute(task, name);
    }

    /**
     * A null argument is ignored, so the pool installed before stays in use.
     */
    public static void setThreadPool(IThreadPool ppool) {
        if(ppool != null) {
            sThreadPool = ppool;
        }
    }

    @Keep
    public static class DefaultThreadPool implements IThreadPool {
        final AtomicInteger index = new AtomicInteger(1);
        /**
         * Core pool size is 0. Threads are named DefaultThreadPool#1, DefaultThreadPool#2 and so
         * on from index. A rejected task is only logged at debug level and is never run.
         */
        ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(0,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "DefaultThreadPool#" + index.getAndIncrement());
                    }
                }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                RouterLogger.debug(DefaultThreadPool.class.getSimpleName(), "rejectedExecution");
            }
        });

        @Override
        public void execute(Runnable task, long delayMillis, String name) {
            // The delay is read as milliseconds, so a delayMillis of 500 runs the task about half
            // a second after the call.
            mExecutor.schedule(task, delayMillis,
                    TimeUnit.MILLISECONDS);
        }

        @Override
        public void execute(Runnable task, String name) {
            mExecutor.execute(task);
        }
    }
}
