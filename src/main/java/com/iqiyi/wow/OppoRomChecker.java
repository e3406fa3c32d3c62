package com.iqiyi.wow;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the device is an OPPO phone, whose own push channel the app can use.
 */
public class OppoRomChecker {

    public static boolean isOppo(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER) || "OPPO".equalsIgnoreCase(Build.BRAND);
    }
}
