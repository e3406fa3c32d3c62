package com.velreren.video.base;

import android.app.Activity;

import com.iqiyi.wow.ui.activity.MainActivity;

import java.lang.ref.WeakReference;

/** The app's main activity while it lives (it keeps itself weakly when created). */
public class MainActivityHolder {

    /** Null when no main activity was created or it is gone. */
    public static Activity getMainActivity() {
        WeakReference<? extends Activity> ref = MainActivity.getActivityRef();
        return ref == null ? null : ref.get();
    }
}
