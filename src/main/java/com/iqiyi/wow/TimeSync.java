/*
 * Keeps a clock offset between server and device in the shared preference store, so server time
 * can be estimated later without asking the server.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.hcim.http.EnvironmentHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeSync {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());


    public static void initialize(Context context) {
        EnvironmentHelper.init(context);
    }

    public static void setServerTime(Context context, long serverTime) {
        // Stores server time minus local time: server 1000500 against local 1000000 saves 500.
        ImCommonPrefs.getInstance().putLong2(context, "com_standard_time_diff", serverTime - System.currentTimeMillis());
    }

    public static long getServerTime(Context context) {
        // Adds the stored offset to the current local time, so with offset 500 a local time of
        // 2000000 gives 2000500. With no stored offset, or a null context, this is just local
        // time.
        return getTimeDiff(context) + System.currentTimeMillis();
    }

    /**
     * @param context
     * @return the stored difference between server time and local time, in milliseconds
     */
    public static long getTimeDiff(Context context) {
        return ImCommonPrefs.getInstance().getLong2(context, "com_standard_time_diff", 0);
    }
}
