package org.velreren.context.utils;

import android.content.Context;

/**
 * Which build of the app is running, told by its package name: the main builds live under
 * "com.iqiyi.", the PPS builds carry "pps" in their name.
 */
public class ApkInfoUtil {

    public static boolean isQiyiPackage(Context context) {
        return context != null && context.getPackageName().startsWith("com.iqiyi.") && !isPpsPackage(context);
    }

    public static boolean isPpsPackage(Context context) {
        return context != null && context.getPackageName().contains("pps");
    }
}
