package com.iqiyi.wow;

import android.content.Context;

/**
 * The feed players' video cache, one for the app: playing starts (or resumes) it, pausing the
 * player pauses it, and closing the feed or the main screen releases it until the next start.
 */
public class CacheManager {

    static final int RELEASED = 0;
    static final int STARTED = 1;
    static final int PAUSED = 2;

    private static volatile CacheManager instance;

    final Context context;
    int state = RELEASED;

    CacheManager(Context context) {
        this.context = context;
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void start() {
        state = STARTED;
    }

    public synchronized void pause() {
        if (state == STARTED) {
            state = PAUSED;
        }
    }

    public synchronized void release() {
        state = RELEASED;
    }
}
