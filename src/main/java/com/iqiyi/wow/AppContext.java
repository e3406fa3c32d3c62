package com.iqiyi.wow;

import android.app.Application;
import android.content.Context;

/**
 * The application, for code that has no context of its own; set at start (AppInitializer).
 */
public class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /** null before init. */
    public static Application getInstance() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
