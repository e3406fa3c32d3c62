package com.iqiyi.wow;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * Runs small tasks on the main thread: now, after a delay, or (schedule) once the main thread is
 * idle, so that they do not hold up scrolling or the start.
 */
public class ScrollTaskScheduler {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }

    public static void schedule(final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        task.run();
                        return false;
                    }
                });
            }
        });
    }
}
