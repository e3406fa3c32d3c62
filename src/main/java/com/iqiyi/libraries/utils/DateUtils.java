/*
 * Formats times for display: the current time in seconds, second-based timestamps as dates, a
 * relative publish time that turns into a date after thirty days, and a message time that shows
 * only the clock for today. Every pattern uses the default locale and time zone, with a new
 * SimpleDateFormat on each call.
 */
package com.iqiyi.libraries.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Now, in seconds. */
    public static int convertDataToTimestamp() {
        // Dividing by 1000 gives seconds; the int cast only holds values up to Integer.MAX_VALUE
        // seconds.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** A time in seconds as "yyyy-MM-dd". */
    public static String convertTimestampToString(int seconds) {
        return convertTimestampToString(seconds, "yyyy-MM-dd");
    }

    public static String convertTimestampToString(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** A publish time in milliseconds, relative to now while it is recent. */
    public static String getPublishTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        // Example: a diff of 150,000 ms is 2.5 minutes and, since the division truncates, gives
        // "2分钟前"; a diff of 40 days passes every branch and shows the date. A future time gives a
        // negative diff and reads "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return format(millis, isThisYear(millis) ? "MM-dd" : "yyyy-MM-dd");
    }

    /** A message time in milliseconds: the hour today, else the day. */
    public static String getMessageTimeStr(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Both the year and the day of year must match, because the same day of year in another
        // year is a different day.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return format(millis, "HH:mm");
        }
        return format(millis, isThisYear(millis) ? "MM-dd HH:mm" : "yyyy-MM-dd");
    }

    private static boolean isThisYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
