/*
 * Posts tasks onto the main thread through one static Handler built from the application context's
 * main looper. init must run first; until then runOnMain and runOnMainDelayed drop every task
 * silently.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;

public class MainThreadRunner {

    public static Context appContext;
    public static volatile Handler mainHandler;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());
    }

    public static void runOnMain(Runnable task) {
        runOnMainDelayed(task, 0);
    }

    public static void runOnMainDelayed(Runnable task, long delayMS) {
        if (mainHandler == null) {
            return;
        }
        // A delay of exactly 0 uses post; any other value goes to postDelayed.
        if (delayMS == 0) {
            mainHandler.post(task);
        } else {
            mainHandler.postDelayed(task, delayMS);
        }
    }

}
