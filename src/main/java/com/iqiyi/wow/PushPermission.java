package com.iqiyi.wow;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app may reach the push services: it needs the network permission.
 */
public class PushPermission {

    public static boolean isAllowed(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }
}
