package com.iqiyi.datasource.network.api;

/**
 * App-wide settings that the initializers fill in at start: the app's export key (MKEY), and
 * whether debug features are on (set on the first launch of the main process).
 */
public class AppConfig {
    public static String MKEY;
    public static boolean debugEnabled;
    /** Trial mode; nothing here turns it on. */
    public static boolean trialMode;

    public static boolean isTrialMode() {
        return trialMode;
    }
}
