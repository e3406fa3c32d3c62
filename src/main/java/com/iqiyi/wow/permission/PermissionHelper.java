package com.iqiyi.wow.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.iqiyi.wow.PrivacyDialog;

/**
 * Asks for the app's runtime permissions once the privacy statement is agreed, through the app's
 * permission requester (com.iqiyi.wow.PrivacyDialog), and hands it the activity's results.
 */
public class PermissionHelper {
    static PrivacyDialog requester;

    public static void requestPermissions(Activity activity) {
        requester = new PrivacyDialog(activity);
        requester.request();
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requester != null) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
