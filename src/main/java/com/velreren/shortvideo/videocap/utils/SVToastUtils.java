/*
 * Thin wrappers: every toast overload ends in show with LENGTH_SHORT, and vibrate does nothing on
 * a device without a vibrator.
 */
package com.velreren.shortvideo.videocap.utils;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

/**
 * Short toasts and the press vibration of the short-video screens.
 */
public class SVToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The null check covers a context that gives no vibrator service, and hasVibrator skips
        // hardware that has no motor.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
