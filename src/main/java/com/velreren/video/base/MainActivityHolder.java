package com.velreren.video.base;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.iqiyi.wow.ui.activity.MainActivity;

import java.lang.ref.WeakReference;

/** The app's main activity while it lives (it keeps itself weakly when created). */
public class MainActivityHolder {

    static final MainActivityHolder HOLDER = new MainActivityHolder();

    /** The holder while a main activity lives, else null. */
    public static MainActivityHolder getInstance() {
        return getMainActivity() == null ? null : HOLDER;
    }

    /** Whether the main activity is on screen (started and not yet stopped). */
    public boolean isVisible() {
        Activity main = getMainActivity();
        return main instanceof LifecycleOwner
                && ((LifecycleOwner) main).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /** Null when no main activity was created or it is gone. */
    public static Activity getMainActivity() {
        WeakReference<? extends Activity> ref = MainActivity.getActivityRef();
        return ref == null ? null : ref.get();
    }
}
