/*
 * Asks for the phone-state and fine-location permissions and, once each is granted, starts the
 * work that needs it. request asks only for permissions not yet granted. Below API 23, or when
 * nothing is missing, it runs both follow-ups at once. onRequestPermissionsResult must receive the
 * activity's results for request code 0: a granted location starts location tracking, a granted
 * phone state runs first-launch device id and login setup, and a denied permission starts nothing.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public final class PrivacyDialog {

    private Activity activity;

    public PrivacyDialog(Activity activity) {
        this.activity = activity;
    }

    public void request() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            permissions = filterDenied(activity, permissions);
            // Only still-denied permissions are requested. If none remain, location starts now,
            // and on first launch device id setup and login run as well.
            if (permissions != null && permissions.length > 0) {
                // Request code 0 must match the check in onRequestPermissionsResult. The grant
                // arrives later through that method, not here.
                activity.requestPermissions(permissions, 0);
                return;
            }
        }
        // Reached below API 23 or when both permissions are already granted.
        showLocation();
        onPhonePermission();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each granted entry is handled on its own. For example, location granted and phone state
        // denied calls only showLocation, and an empty result array (a cancelled request) runs
        // nothing.
        if (requestCode == 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                        showLocation();
                        continue;
                    }
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                        onPhonePermission();
                        continue;
                    }
                }
            }
        }
    }

    public boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null input gives an empty array; otherwise the denied permissions keep their input order.
     */
    public String[] filterDenied(Context context, String[] permissions) {
        if (permissions == null) {
            return new String[0];
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!isGranted(context, permissions[i])) {
                denied.add(permissions[i]);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    void showLocation() {
        ScrollTaskScheduler.post(new Runnable() {
            @Override
            public void run() {
                // The check happens when the posted task runs. The application context is passed
                // so that the location helper does not keep the activity.
                if (activity != null) {
                    BaiduLocationHelper.init(activity.getApplicationContext());
                    BaiduLocationHelper.getInstance().start();
                }
            }
        });
    }

    void onPhonePermission() {
        // Outside the first launch, granting phone state does nothing here.
        if (InitState.isFirstLaunch) {
            DeviceIdProvider.init(activity);
            InitState.requestInitLogin();
        }
    }
}
