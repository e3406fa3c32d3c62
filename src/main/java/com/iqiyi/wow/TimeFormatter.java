package com.iqiyi.wow;

/**
 * Formats a length given in seconds as text (a music entry's lengthTime), the way TimeUtils
 * formats a duration; a text that is no number is shown as it is.
 */
public class TimeFormatter {

    public static String formatTime(String seconds) {
        try {
            return TimeUtils.formatDuration(Long.parseLong(seconds.trim()));
        } catch (NullPointerException | NumberFormatException e) {
            return seconds;
        }
    }
}
