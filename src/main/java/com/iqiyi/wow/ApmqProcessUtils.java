/*
 * Builds ProcessInfo values for this app's processes and answers process questions through the
 * shared ApmqContext context. A process name is the package name plus an optional suffix such as
 * ":plugin", and stripPackageName undoes that by removing the package name. The current process
 * name is worked out once and cached in a static field that only the synchronized getter touches.
 * Running-process checks ask ActivityManager again on every call.
 */
package com.iqiyi.wow;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.apmq.msg.ProcessInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ApmqProcessUtils {
    /**
     * Null until the first getCurrentProcessName call, which is the only place it is read or
     * written.
     */
    private static String cachedProcessName;


    /**
     * Returns the index of the first occurrence of b in target, or -1 when b does not occur.
     */
    private static int indexOfByte(byte[] target, int offset, int limit, byte b) {
        for(int i = 0; i < target.length; ++i) {
            if(target[i] == b) {
                return i;
            }
        }

        return -1;
    }

    public ApmqProcessUtils() {
    }

    public static ProcessInfo getCurrentProcess() {
        return new ProcessInfo(getCurrentProcessName());
    }

    /**
     * Example: with package "a.b" and suffix ":plugin" the name is "a.b:plugin". An empty suffix
     * gives the main process name, as getDefaultProcess builds.
     */
    public static ProcessInfo getProcessWithSuffix(String suffix) {
        String name = ApmqContext.context.getPackageName() + suffix;
        return new ProcessInfo(name);
    }

    public static String getProcessName(ProcessInfo info) {
        // A null info gives null rather than throwing.
        return info == null ? null : stripPackageName(info.name);
    }

    public static ProcessInfo getDefaultProcess() {
        String name = ApmqContext.context.getPackageName();
        return new ProcessInfo(name);
    }

    public static ProcessInfo getPluginProcess() {
        return getProcessWithSuffix(":plugin");
    }

    public static String stripPackageName(String name) {
        // replace removes every occurrence, not just a prefix. For "a.b:plugin" with package "a.b"
        // the result is ":plugin", and the main process gives "".
        return name == null ? null : name.replace(ApmqContext.context.getPackageName(), "");
    }

    public static boolean isProcessRunning(ProcessInfo info) {
        if(info != null) {
            // "activity" is the value of Context.ACTIVITY_SERVICE. A null manager or a null
            // process list counts as not running.
            ActivityManager runningApps = (ActivityManager)ApmqContext.context.getSystemService("activity");
            if(runningApps != null) {
                List runnings = runningApps.getRunningAppProcesses();
                if(runnings != null) {
                    Iterator iterator = runnings.iterator();

                    while(iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo running = (ActivityManager.RunningAppProcessInfo)iterator.next();
                        // The match is exact and null-aware through TextUtils.equals, so info must
                        // carry the full name with the package, not the stripped form.
                        if(TextUtils.equals(info.name, running.processName)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static Set<ProcessInfo> getRunningProcesses() {
        // Stays empty when the manager or its process list is null. The caller gets a read-only
        // view.
        HashSet result = new HashSet();
        ActivityManager runningApps = (ActivityManager)ApmqContext.context.getSystemService("activity");
        if(runningApps != null) {
            List runnings = runningApps.getRunningAppProcesses();
            if(runnings != null) {
                Iterator iterator = runnings.iterator();

                while(iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo running = (ActivityManager.RunningAppProcessInfo)iterator.next();
                    result.add(new ProcessInfo(running.processName));
                }
            }
        }

        return Collections.unmodifiableSet(result);
    }

    /**
     * Synchronized so the name is looked up only once: from the system on Android 9 and later,
     * else from the cmdline file; an empty name from a failed read is cached too, since "" is not
     * null.
     */
    public static synchronized String getCurrentProcessName() {
        if(cachedProcessName == null) {
            cachedProcessName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : readCmdline();
        }

        return cachedProcessName;
    }

    @NonNull
    private static String readCmdline() {
        // Only the first 64 bytes are read, so longer process names are cut to that length.
        byte[] cmdline = new byte[64];
        int cmdlineLength = 0;
        FileInputStream in = null;

        try {
            in = new FileInputStream("/proc/self/cmdline");
            cmdlineLength = in.read(cmdline);
            // cmdline holds NUL-separated arguments, and cutting at the first NUL keeps only the
            // process name. Example: the bytes "a.b:push\0" give end 8 and the string "a.b:push".
            // When no NUL is found, or it sits at index 0, the full read length is used.
            int end = indexOfByte(cmdline, 0, cmdlineLength, (byte)0);
            cmdlineLength = end > 0?end:cmdlineLength;
            return new String(cmdline, 0, cmdlineLength);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Reached only when opening or reading the file threw.
        return "";
    }
}
