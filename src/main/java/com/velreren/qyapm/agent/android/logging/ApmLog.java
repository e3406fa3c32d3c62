/*
 * Writes the performance monitor's messages to the core debug log at debug level, under one tag.
 */
package com.velreren.qyapm.agent.android.logging;

import org.velreren.android.corejar.debug.CoreLog;

/**
 * The performance monitor's log.
 */
public class ApmLog {

    static final String TAG = "QyApm";

    public static void log(String msg) {
        CoreLog.d(TAG, msg);
    }
}
