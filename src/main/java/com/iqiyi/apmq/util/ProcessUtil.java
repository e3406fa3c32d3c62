/*
 * Names Android processes as ProcessInfo objects and checks which of them are running. The current
 * name is read once from /proc/self/cmdline and cached. Main and plugin names are the package name
 * of ApmqContext.context plus a suffix, and sub-names strip that package name off again. Liveness
 * checks walk ActivityManager's list of running app processes.
 */
package com.iqiyi.apmq.util;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.wow.ApmqContext;
import com.iqiyi.apmq.msg.ProcessInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Apmq 进程相关的方法
 */

public class ProcessUtil {

    /**
     * Null until getProcessName first runs. An empty name from a failed read is cached as well, so
     * the read is not retried.
     */
    static String processName; // Process Name

    static private int indexOfByte(byte[] src, int start, int length, byte ch) {
        for (int i = 0; i < src.length; i ++) {
            if (src[i] == ch) {
                return i; // byte 0 的位置
            }
        }
        return -1;
    }

    @NonNull
    private static String readProcessName() {
        // A cmdline longer than 64 bytes is cut to the buffer size.
        final int buffSize = 64;
        byte[] buff = new byte[buffSize];
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline"); // 从 /proc/self/cmdline 读进程的完整名字
            int len = in.read(buff);
            // The name ends at a zero byte: for a.b:push followed by a zero, the zero is at index
            // 8 and bytes 0 to 7 are kept. With no zero, or a zero at index 0, the whole read
            // length is kept.
            int firstZeroByte = indexOfByte(buff, 0, len, (byte) 0); // byte 0 的位置
            return new String(buff, 0, firstZeroByte > 0 ? firstZeroByte : len);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Any failure while opening or reading gives an empty name, never null.
        return "";
    }

    /**
     * Empty when ActivityManager or its process list is null; callers get a read-only view.
     */
    public static Set<ProcessInfo> getAliveProcesses() {
        Set<ProcessInfo> aliveProcessInfoSet = new HashSet<>();
        ActivityManager activityManager = (ActivityManager)
                ApmqContext.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =
                    activityManager.getRunningAppProcesses();
            if (runningAppProcessInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo :
                        runningAppProcessInfoList ) {
                    aliveProcessInfoSet.add(new ProcessInfo(runningAppProcessInfo.processName));
                }
            }
        }
        return Collections.unmodifiableSet(aliveProcessInfoSet);
    }

    /**
     * Compares names only. A null argument, a missing ActivityManager or a null list each give
     * false.
     */
    public static boolean isProcessAlive(ProcessInfo processInfo) {
        if (processInfo != null) {
            ActivityManager activityManager = (ActivityManager)
                    ApmqContext.context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =
                        activityManager.getRunningAppProcesses();
                if (runningAppProcessInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo
                            : runningAppProcessInfoList) {
                        if (TextUtils.equals(processInfo.name, runningAppProcessInfo.processName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static ProcessInfo getMainProcess() {
        return getProcessBySubName("");
    }

    public static ProcessInfo getProcessBySubName(String subName) {
        String processName = ApmqContext.context.getPackageName() + subName;
        return new ProcessInfo(processName);
    }

    public static ProcessInfo getCurrentProcess() {
        return new ProcessInfo(ProcessUtil.getProcessName());
    }

    /**
     * Synchronized so that concurrent first calls read /proc once and share the cached name.
     */
    public static synchronized String getProcessName() {
        if (processName == null) {
            processName = readProcessName();
        }
        return processName;
    }

    public static String getProcessSubName(ProcessInfo processInfo) {
        return processInfo == null ? null : getProcessSubName(processInfo.name);
    }

    public static String getProcessSubName(String processName) {
        // String.replace drops every occurrence of the package name: with package a.b, a.b:plugin
        // gives :plugin and a.b gives an empty string.
        return processName == null ? null :
                processName.replace(ApmqContext.context.getPackageName(), "");
    }

    public static ProcessInfo getPluginProcess() {
        return getProcessBySubName(":plugin");
    }

}
