package com.iqiyi.wow;

import android.app.Application;

/**
 * Holds the application for the code that runs in a UI process; set by UiProcessAttacher.
 */
public class UiProcessHelper {
    static Application application;

    public static void init(Application app) {
        application = app;
    }
}
