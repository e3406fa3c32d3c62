package com.iqiyi.wow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may float a window over other apps (the push toast shown when notifications
 * are off).
 */
public class FloatWindowHelper {

    private static final FloatWindowHelper INSTANCE = new FloatWindowHelper();

    public static FloatWindowHelper getInstance() {
        return INSTANCE;
    }

    /** Before Android 6 the permission is granted at install; from 6 on the user grants it. */
    public boolean isEnabled() {
        Context context = AppContexts.getContext();
        return Build.VERSION.SDK_INT < 23 || (context != null && Settings.canDrawOverlays(context));
    }
}
