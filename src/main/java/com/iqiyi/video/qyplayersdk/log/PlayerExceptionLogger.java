package com.iqiyi.video.qyplayersdk.log;

/**
 * Where PlayerExceptionTools sends the player's exception logs, with a level and a tag.
 */
public interface PlayerExceptionLogger {
    void logWithValue(int level, float value, String tag, String msg);

    void logMessage(int level, String tag, String msg);
}
