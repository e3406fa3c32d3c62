/*
 * Makes one check through ContextCompat and is true only for PERMISSION_GRANTED, so any other
 * result gives false.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionGrantChecker {
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
