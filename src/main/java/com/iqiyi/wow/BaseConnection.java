package com.iqiyi.wow;

/**
 * The base of the IM server connections (NexusConnection).
 */
public class BaseConnection {

    /** Whether new configurations enable the debugger: the "nexus.debugEnabled" system property. */
    public static boolean DEBUG_ENABLED = Boolean.getBoolean("nexus.debugEnabled");
}
