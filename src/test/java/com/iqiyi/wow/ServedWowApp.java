package com.iqiyi.wow;

import android.content.Context;
import android.os.Environment;

import com.iqiyi.App;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The manifest's application, WowApp, given what a phone gives it before it attaches: a native
 * library folder (Fresco's SoLoader reads it), a heap class and free storage (Bugly's patch check
 * reads them) and the app's host setting pointed at the stand-in server (WowApp reads it at
 * creation). The start and the start test run with it.
 */
public class ServedWowApp extends WowApp {

    @Override
    protected void attachBaseContext(Context base) {
        base.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        ((ShadowActivityManager) Shadow.extract(base.getSystemService(Context.ACTIVITY_SERVICE))).setMemoryClass(192);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        try {
            server.StandInServer.shared().pointAppAt(base);
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in server did not start", e);
        }
        super.attachBaseContext(base);
    }

    /**
     * Undoes what the app's creation leaves in static state past a test: App's application and
     * instance, the bus subscriptions of the app and its initializers, and the upgrade offered.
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
        // the upgrade that the start's module config offered, and its dialog
        ModuleManager.setPendingUpgrade(null);
        ModuleManager.notifyDismissed();
        for (String name : new String[]{"sContext", "sApp"}) {
            Field field = App.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
