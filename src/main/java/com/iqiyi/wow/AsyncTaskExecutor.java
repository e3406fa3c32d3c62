/*
 * Starts one shared AsyncTaskQueue thread lazily on the first submit and passes every task to it.
 */
package com.iqiyi.wow;

public class AsyncTaskExecutor {

    private static AsyncTaskQueue queueThread;
    private static Object lock = new Object();

    private static void ensureStarted() {
        // The lock means concurrent first submits start only one worker thread.
        synchronized (lock) {
            if (queueThread == null) {
                queueThread = new AsyncTaskQueue();
                queueThread.start();
            }
        }
    }

    public static void submit(QueuedTask task) {
        ensureStarted();
        queueThread.enqueue(task);
    }

}
