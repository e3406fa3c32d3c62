/*
 * Forwards exception log calls to one static PlayerExceptionLogger, and drops each call while no
 * logger is set.
 */
package org.velreren.android.corejar.utils;

import com.iqiyi.video.qyplayersdk.log.PlayerExceptionLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerExceptionTools
{
    @Retention(RetentionPolicy.SOURCE)
    public @interface LevelDef {
    }

    static PlayerExceptionLogger logger;

    public static void logWithValue(int level, float value, String tag, String msg) {
        // Reads the field once into a local, so the null check and the call use the same logger
        // even if the field changes meanwhile.
        PlayerExceptionLogger current = logger;
        if (current != null) {
            current.logWithValue(level, value, tag, msg);
        }
    }

    public static void logMessage(int level, String tag, String msg) {
        PlayerExceptionLogger current = logger;
        if (current != null) {
            current.logMessage(level, tag, msg);
        }
    }
}
