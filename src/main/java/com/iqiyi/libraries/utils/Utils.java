package com.iqiyi.libraries.utils;

import android.app.Application;

/**
 * Holds the application that the other utilities of this package read their context from.
 */
public class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new IllegalStateException("Utils.init(application) first");
        }
        return sApp;
    }
}
