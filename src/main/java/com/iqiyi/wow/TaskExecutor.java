package com.iqiyi.wow;

/**
 * Runs work off or on the main thread: a posts to the main thread, b runs on a disk I/O thread.
 */
public abstract class TaskExecutor {
    public abstract void a(Runnable runnable);

    public abstract void b(Runnable runnable);

    public abstract boolean isMainThread();
}
