package com.iqiyi.creation.h;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.creation.b.PreviewerListener;

/**
 * The preview's frame clock: from start() until stop() it ticks its listener on the main thread,
 * one tick a frame (25 a second), counting the ticks.
 */
public class FrameRenderer {
    static final int FRAME_MS = 40;

    final PreviewerListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    int tick;
    final Runnable frame = new Runnable() {
        @Override
        public void run() {
            listener.onPlaybackTick(++tick);
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public FrameRenderer(PreviewerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    public void stop() {
        handler.removeCallbacks(frame);
    }
}
