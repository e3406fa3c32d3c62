/*
 * A process-wide TaskExecutor that forwards main-thread posting, disk-IO execution and main-thread
 * checks to its delegate, which starts as a DefaultTaskDelegate. The two static Executor adapters
 * call getInstance() on every execute, so they run through whatever delegate the singleton holds
 * at that moment.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ArchTaskExecutor extends TaskExecutor {

    /**
     * Volatile so that the unsynchronized read in getInstance sees a fully constructed instance
     * once another thread has published it.
     */
    private static volatile ArchTaskExecutor instance;

    @NonNull
    private static final Executor diskExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeOnDiskIO(command);
        }
    };

    @NonNull
    private static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().postToMainThread(command);
        }
    };
    @NonNull
    private TaskExecutor defaultDelegate = new DefaultTaskDelegate();

    /**
     * All calls are forwarded to this delegate.
     */
    @NonNull
    private TaskExecutor delegate = defaultDelegate;

    private ArchTaskExecutor() {

    }

    @NonNull
    public static ArchTaskExecutor getInstance() {
        // Fast path without locking once the singleton exists; the second null check inside the
        // lock stops two racing threads from each creating one.
        if (instance != null) {
            return instance;
        }
        synchronized (ArchTaskExecutor.class) {
            if (instance == null) {
                instance = new ArchTaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }
}
