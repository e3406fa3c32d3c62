/*
 * Finds this process's name once and caches it, then compares names with TextUtils.equals, which
 * treats two nulls as equal.
 */
package com.iqiyi.cable.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {

    private static String currentProcessName;

    public static boolean isMainProcess(Context context, String processName) {
        // Android names an app's default process after its package, so equality marks the main
        // process.
        return TextUtils.equals(context.getPackageName(), processName);
    }

    public static boolean isCurrentProcess(Context context, String processName) {
        return TextUtils.equals(getCurrentProcessName(context), processName);
    }

    static String getCurrentProcessName(Context context) {
        if (currentProcessName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                // From API 28 the platform gives the name directly.
                currentProcessName = Application.getProcessName();
            } else {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> infos = am != null ? am.getRunningAppProcesses() : null;
                if (infos != null) {
                    for (ActivityManager.RunningAppProcessInfo info : infos) {
                        // Before API 28 the running app processes are scanned for this pid; if
                        // none matches, the name stays null and the lookup is tried again on the
                        // next call.
                        if (info.pid == Process.myPid()) {
                            currentProcessName = info.processName;
                        }
                    }
                }
            }
        }
        return currentProcessName;
    }
}
