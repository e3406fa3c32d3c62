/*
 * Implements the two-level logger by handing the tag and message parts straight to CoreLog,
 * keeping no state and adding no filtering.
 */
package com.iqiyi.wow;

import org.velreren.android.corejar.debug.CoreLog;

/**
 * Forwards both levels unchanged to CoreLog.
 */
public class DebugWarnLoggerImpl implements DebugWarnLogger {
    @Override
    public void logDebug(String tag, Object... objects) {
        CoreLog.debug(tag, objects);
    }

    @Override
    public void logWarning(String tag, Object... objects) {
        CoreLog.warn(tag, objects);
    }
}
