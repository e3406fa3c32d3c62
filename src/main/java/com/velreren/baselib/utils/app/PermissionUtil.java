/*
 * Asks ContextCompat whether this app holds the permission. A null argument, or a RuntimeException
 * from the check, reads as not granted.
 */
package com.velreren.baselib.utils.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionUtil {

    public static boolean hasSelfPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        try {
            // A permission name the app does not declare is reported as denied.
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
