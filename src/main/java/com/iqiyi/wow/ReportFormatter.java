package com.iqiyi.wow;

import com.google.gson.Gson;

import java.util.Random;

/**
 * The text form of an exception report (its fields as JSON; transient ones stay out) and the
 * sampling that decides whether a report is sent: `count` out of every `max`.
 */
final class ReportFormatter {
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private ReportFormatter() {
    }

    static String format(Object report) {
        return GSON.toJson(report);
    }

    static boolean isSampled(int count, int max) {
        return max > 0 && RANDOM.nextInt(max) < count;
    }
}
