package com.iqiyi.wow;

/**
 * Runs work off or on the main thread: postToMainThread posts to the main thread, executeOnDiskIO
 * runs on a disk I/O thread.
 */
public abstract class TaskExecutor {
    public abstract void postToMainThread(Runnable runnable);

    public abstract void executeOnDiskIO(Runnable runnable);

    public abstract boolean isMainThread();
}
