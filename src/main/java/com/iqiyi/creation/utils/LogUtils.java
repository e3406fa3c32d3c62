package com.iqiyi.creation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The time stamp of a download log's line. */
public class LogUtils {
    public static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
