/*
 * Supplies a singleton main-thread Executor and creates thread pools sized from the processor
 * count. That count is read once at class load. Core threads may time out, so an idle pool drops
 * to zero threads.
 */
package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ExecutorUtils {
    private final Executor mainExecutor;
    private static final ExecutorUtils INSTANCE = new ExecutorUtils();
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    static final int corePoolSize;
    static final int maxPoolSize;

    private ExecutorUtils() {
        this.mainExecutor = new MainThreadExecutor();
    }

    public static ExecutorService newThreadPool() {
        // With 4 processors the core size is 5 and the maximum is 9. Extra tasks wait in the
        // unbounded queue, and idle threads exit after 1 second.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        setCoreThreadTimeOut(threadPool, true);
        return threadPool;
    }

    @SuppressLint({"NewApi"})
    public static void setCoreThreadTimeOut(ThreadPoolExecutor tpe, boolean timeOut) {
        if (Build.VERSION.SDK_INT >= 9) {
            tpe.allowCoreThreadTimeOut(timeOut);
        }

    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }

    static {
        corePoolSize = cpuCount + 1;
        maxPoolSize = cpuCount * 2 + 1;
    }

    static class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable command) {
            (new Handler(Looper.getMainLooper())).post(command);
        }
    }
}
