package com.iqiyi.paopao.middlecommon.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Tells whether the app runs as a test build (debuggable), where ad modules act in test mode.
 */
public class TraceLog {

    public static boolean isTestMode(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
