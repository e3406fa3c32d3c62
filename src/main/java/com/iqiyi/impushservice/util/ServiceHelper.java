/*
 * Starts every service in this app that answers the IM push start action, passing whether the
 * start came from a receiver; foreground starts are asked for only on API 26 and above.
 */
package com.iqiyi.impushservice.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.iqiyi.pushcore.util.PushLog;

import java.util.List;

/**
 * Keeps the IM push service of this app running: starts each service of the app that answers
 * the IM push start action.
 */
public class ServiceHelper {

    public static final String ACTION_START = "com.iqiyi.impushservice.START";

    public static void checkService(Context context, boolean foreground, boolean fromReceiver) {
        Intent intent = new Intent(ACTION_START).setPackage(context.getPackageName());
        // The explicit package limits the query to this app's own services, and flag 0 adds no
        // extra match options.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            PushLog.log("ServiceHelper", "no im push service in this app");
            return;
        }
        for (ResolveInfo info : services) {
            // The same intent is reused, so each service gets its own class name just before it is
            // started.
            intent.setClassName(context.getPackageName(), info.serviceInfo.name);
            intent.putExtra("from_receiver", fromReceiver);
            // startForegroundService exists only from API 26, so older versions use startService
            // even when foreground is true.
            if (foreground && Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }
}
