package com.iqiyi.creation.utils;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.creation.listener.SeekListener;

/**
 * Ticks its listener on the main thread: once at start, then every duration milliseconds until
 * stopped. Starting again restarts the ticks with the new duration.
 */
public class FrameRenderer {

    SeekListener listener;
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable tick;

    public FrameRenderer(SeekListener listener) {
        this.listener = listener;
    }

    public void start(final int duration) {
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                listener.showNextTip(duration);
                handler.postDelayed(this, duration);
            }
        };
        handler.post(tick);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
