package com.velreren.shortvideo.videocap.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells a screen when the display's size can be read: on the main thread, after the messages
 * already queued there (the first layout of the screen being created).
 */
public class ScreenMeasurer {
    public interface MeasureCallback {
        void onMeasured();
    }

    static final ScreenMeasurer INSTANCE = new ScreenMeasurer();

    public static ScreenMeasurer getInstance() {
        return INSTANCE;
    }

    public void measure(Context context, final MeasureCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMeasured();
            }
        });
    }
}
