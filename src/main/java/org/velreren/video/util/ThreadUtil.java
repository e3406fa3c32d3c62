package org.velreren.video.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread shared by the id work (file and settings writes off the main thread).
 */
public class ThreadUtil {
    static ExecutorService sExecutor;

    public static synchronized ExecutorService getExecutor() {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        return sExecutor;
    }
}
