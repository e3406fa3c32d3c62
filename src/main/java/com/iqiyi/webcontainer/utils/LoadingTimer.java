/*
 * Each timer posts itself to one shared main-thread Handler, and cancel removes that same
 * runnable, so only its own pending timeout is dropped.
 */
package com.iqiyi.webcontainer.utils;

import android.os.Handler;
import android.os.Looper;

/** Calls back on the main thread once the time is up, unless cancelled before. */
public class LoadingTimer implements Runnable {

    public interface Callback {
        void onTimeout();
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Callback callback;

    private LoadingTimer(Callback callback) {
        this.callback = callback;
    }

    public static LoadingTimer schedule(long delayMillis, Callback callback) {
        LoadingTimer timer = new LoadingTimer(callback);
        HANDLER.postDelayed(timer, delayMillis);
        return timer;
    }

    public void cancel() {
        // Cancelling after the timeout has run, or twice, does nothing.
        HANDLER.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Runs on the main thread, after delayMillis.
        callback.onTimeout();
    }
}
