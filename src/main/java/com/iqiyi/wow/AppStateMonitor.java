package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.qiyipingback.api.AppStateChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground: it counts the started activities of the process, and tells
 * its listeners when the first one starts (true) and when the last one stops (false).
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static AppStateMonitor instance;

    private final List<AppStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new AppStateMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public void register(Context context, AppStateChangeListener listener) {
        listeners.add(listener);
    }

    /** True while an activity of the app is started (the app is shown). */
    public boolean isReady() {
        return startedActivities > 0;
    }

    private void notifyListeners(boolean foreground) {
        for (AppStateChangeListener listener : listeners) {
            listener.onAppStateChanged(foreground);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            notifyListeners(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            notifyListeners(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
