package com.iqiyi.reactnative.config;

/**
 * Debug switches of the React pages; off in a release build.
 */
public class RnDebugConfig {
    /** Shows the bundle version over each page (with a debug log level). */
    public static boolean debugEnabled = false;
}
