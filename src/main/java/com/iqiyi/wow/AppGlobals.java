package com.iqiyi.wow;

import android.app.ActivityManager;

/** What the fingerprint's device info takes from the running app. */
public class AppGlobals {

    /** This process's importance to the system (foreground, visible, cached...), as a number. */
    public static String getStateInfo() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return String.valueOf(info.importance);
    }
}
