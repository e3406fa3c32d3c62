package com.velreren.video.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The app's main activity while it lives: the main activity sets itself when it is created; kept
 * weakly, so a destroyed one is not held.
 */
public class MainActivityHolder {
    static WeakReference<Activity> sMainActivity;

    public static void setMainActivity(Activity activity) {
        sMainActivity = new WeakReference<>(activity);
    }

    /** Null when no main activity was created or it is gone. */
    public static Activity getMainActivity() {
        return sMainActivity == null ? null : sMainActivity.get();
    }
}
