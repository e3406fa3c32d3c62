/*
 * Gives the device model with all whitespace removed, or an empty string when the platform reports
 * none.
 */
package com.iqiyi.libraries.utils;

import android.os.Build;

public class DeviceUtils {

    /** Manufacturer-prefixed model name, trimmed. */
    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }
}
