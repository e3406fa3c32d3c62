package org.velreren.net;

import org.velreren.android.corejar.debug.CoreLog;

/**
 * The network library's log: a format string and its arguments, under one tag.
 */
public class NetLog {

    static final String TAG = "QYNetwork";

    public static void log(String format, Object... args) {
        if (CoreLog.isDebug()) {
            CoreLog.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
        }
    }
}
