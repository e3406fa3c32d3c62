package com.velreren.baselib.utils.calc;

import java.util.Calendar;

/**
 * Comparisons of moments in time.
 */
public class TimeUtils {

    /** Whether the two moments fall on the same day in the device's time zone. */
    public static boolean isSameDayOfMillis(long millis1, long millis2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millis1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
