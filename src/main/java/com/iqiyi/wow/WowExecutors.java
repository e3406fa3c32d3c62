/*
 * Holds process-wide executors in one singleton created when the class loads. It offers a cached
 * thread pool, chosen by runtime, and serialExecutor, which runs tasks inline until per-thread
 * nesting grows deep.
 */
package com.iqiyi.wow;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class WowExecutors {
    /**
     * Created eagerly, so the executors exist before any getter returns.
     */
    private static final WowExecutors INSTANCE = new WowExecutors();
    private final ExecutorService cachedExecutor;
    private final ScheduledExecutorService scheduler;
    private final Executor serialExecutor;

    public static ExecutorService getCachedExecutor() {
        return INSTANCE.cachedExecutor;
    }

    private WowExecutors() {
        // On Android the pool comes from ExecutorUtils.newThreadPool; on other runtimes a standard
        // cached pool is used.
        this.cachedExecutor = !isAndroidRuntime() ? Executors.newCachedThreadPool() : ExecutorUtils.newThreadPool();
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.serialExecutor = new ThrottlingExecutor();
    }

    static Executor getSerialExecutor() {
        return INSTANCE.serialExecutor;
    }

    /**
     * Checks the java.runtime.name property, and a missing property counts as not Android.
     */
    private static boolean isAndroidRuntime() {
        String runtime = System.getProperty("java.runtime.name");
        if (runtime == null) {
            return false;
        }
        return runtime.toLowerCase(Locale.US).contains("android");
    }

    /**
     * Runs tasks on the calling thread until the nesting depth exceeds 15,
     * then hands them to the cached executor.
     */
    static class ThrottlingExecutor implements Executor {
        /**
         * Nesting count for each thread. An absent value means zero, so decrementDepth removes the
         * entry instead of storing 0.
         */
        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        private ThrottlingExecutor() {
        }

        private int incrementDepth() {
            Integer oldDepth = this.depth.get();
            if (oldDepth == null) {
                oldDepth = Integer.valueOf(0);
            }
            int newDepth = oldDepth.intValue() + 1;
            this.depth.set(Integer.valueOf(newDepth));
            return newDepth;
        }

        private int decrementDepth() {
            Integer oldDepth = this.depth.get();
            if (oldDepth == null) {
                oldDepth = Integer.valueOf(0);
            }
            int newDepth = oldDepth.intValue() - 1;
            if (newDepth == 0) {
                this.depth.remove();
            } else {
                this.depth.set(Integer.valueOf(newDepth));
            }
            return newDepth;
        }

        @Override
        public void execute(Runnable runnable) {
            // Example: a task that calls execute from inside run sees depths 1, 2, 3 and so on,
            // and the call that reaches 16 goes to the cached pool.
            int currentDepth = incrementDepth();
            try {
                if (currentDepth <= 15) {
                    runnable.run();
                } else {
                    WowExecutors.getCachedExecutor().execute(runnable);
                }
            } finally {
                // Decrementing in finally keeps the count correct even when the task throws.
                decrementDepth();
            }
        }
    }
}
