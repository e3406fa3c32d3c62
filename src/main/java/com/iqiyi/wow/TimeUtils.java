/*
 * Formats elapsed seconds as a clock string and converts epoch milliseconds to a yyMMdd integer.
 */
package com.iqiyi.wow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String formatDuration(long totalSeconds) {
        long sec = totalSeconds;
        long day = sec / (3600 * 24);
        long hour = (sec % (3600 * 24)) / 3600;
        long min = (sec % 3600) / 60;
        long seconds = sec % 60;

        // Any duration of a day or more returns this fixed literal instead of a clock format.
        if (day > 0) {
            return "1天";
        }

        String strMin = "" + (min < 10 ? "0" + min : min);
        String strSeconds = "" + (seconds < 10 ? "0" + seconds : seconds);

        // Example: 3725 seconds gives 1:02:05 and 125 gives 02:05; the hour is not zero-padded.
        if (hour > 0) {
            return "" + hour + ":" + strMin + ":" + strSeconds;
        }
        return strMin + ":" + strSeconds;
    }

    public static int toYymmdd(long millis) {
        try {
            Date date = new Date(millis);
            DateFormat df = new SimpleDateFormat("yyMMdd");
            String dateStr = df.format(date);
            // Uses the default time zone, and parsing as an int drops a leading zero, giving five
            // digits for years ending in 00 to 09.
            return Integer.parseInt(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
