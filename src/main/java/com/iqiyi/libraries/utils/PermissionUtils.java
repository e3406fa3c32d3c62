/*
 * Tells whether the app holds a given runtime permission, checked against the context set by
 * Utils.init.
 */
package com.iqiyi.libraries.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
