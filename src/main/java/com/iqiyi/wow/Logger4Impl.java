package com.iqiyi.wow;

/**
 * Forwards both levels unchanged to AppLogger.
 */
public class Logger4Impl implements Logger4 {
    @Override
    public void logDebug(String tag, Object... objects) {
        AppLogger.debug(tag, objects);
    }

    @Override
    public void logWarning(String tag, Object... objects) {
        AppLogger.warn(tag, objects);
    }
}
