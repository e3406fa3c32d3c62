package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.App;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The manifest's application, WowApp, given what a phone gives it before it attaches: a native
 * library folder (Fresco's SoLoader reads it) and the app's host setting pointed at the stand-in
 * server (WowApp reads it at creation). The start and the start test run with it.
 */
public class ServedWowApp extends WowApp {

    @Override
    protected void attachBaseContext(Context base) {
        base.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        try {
            server.StandInServer.shared().pointAppAt(base);
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in server did not start", e);
        }
        super.attachBaseContext(base);
    }

    /**
     * Undoes what the app's creation leaves in static state past a test: App's application and
     * instance, and the bus subscriptions of the app and its initializers.
     */
    public static void forget() throws Exception {
        App app = App.getInstance();
        if (app != null) {
            Field listeners = App.class.getDeclaredField("mAppLifecycleListeners");
            listeners.setAccessible(true);
            for (Object listener : (List<?>) listeners.get(app)) {
                EventBusHelper.unregister(listener);
            }
            EventBusHelper.unregister(app);
        }
        for (String name : new String[]{"sContext", "sApp"}) {
            Field field = App.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
