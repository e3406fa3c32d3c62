/*
 * Creates threads named prefix-0, prefix-1 and so on, each setting its own Android scheduling
 * priority when it starts.
 */
package com.iqiyi.wow;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {

    final int priority;
    final String namePrefix;
    final AtomicInteger threadCount = new AtomicInteger();

    public PriorityThreadFactory(String name, int priority) {
        this.namePrefix = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        final Thread thread = new Thread(runnable, namePrefix + '-' + threadCount.getAndIncrement()) {
            @Override
            public void run() {
                // Set inside run because Process.setThreadPriority(int) affects only the calling
                // thread.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        };
        return thread;
    }
}
