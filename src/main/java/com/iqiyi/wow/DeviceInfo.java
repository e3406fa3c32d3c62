/*
 * Returns the device model and the OS release string from android.os.Build.
 */
package com.iqiyi.wow;

import android.os.Build;

public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

}
