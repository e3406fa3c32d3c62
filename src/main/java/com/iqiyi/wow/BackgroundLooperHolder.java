/*
 * Lazily starts one shared background HandlerThread named "ugcbg" on the first call and returns
 * its Looper, so every caller posts work onto that same thread.
 */
package com.iqiyi.wow;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class BackgroundLooperHolder {

    /**
     * volatile lets the unlocked outer null check see a thread that is fully constructed and
     * started.
     */
    private static volatile HandlerThread backgroundThread = null;
    private static Object threadLock = new Object();

    public static Looper getLooper() {
        //双重校验锁
        if (backgroundThread==null) {
            synchronized (threadLock) {
                if (backgroundThread==null) {
                    backgroundThread = new HandlerThread("ugcbg",
                            Process.THREAD_PRIORITY_DEFAULT);
                    backgroundThread.start();
                }
            }
        }
        return backgroundThread.getLooper();
    }

}
