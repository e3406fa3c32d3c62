/*
 * Restarts the app's launcher activity from a background job: it looks up its own package's launch
 * intent and, when one exists, starts it in a new task, clearing activities above it.
 */
package org.velreren.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

public class ReLaunchService extends IntentService {
    public ReLaunchService() {
        super("ReLaunchService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        PackageManager pm = getPackageManager();
        if (null == pm) {
            return;
        }
        Intent i = pm.getLaunchIntentForPackage(getPackageName());
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }
}
