/*
 * Contract for logging debug and warning messages under a tag, taking varargs values.
 */
package com.iqiyi.wow;

public interface DebugWarnLogger {
    void logDebug(String tag, Object... objects);
    void logWarning(String tag, Object... objects);
}
