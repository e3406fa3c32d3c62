package org.velreren.card.page.utils;

import android.os.SystemClock;

/** Guards against double taps: a click within 500 ms of the last accepted one is fast. */
public class ClickUtils {
    static final long MIN_INTERVAL = 500;
    static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
