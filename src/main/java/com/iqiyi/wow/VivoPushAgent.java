package com.iqiyi.wow;

import android.content.Context;

/**
 * The app's vivo push client: it must be initialized before it registers; each outcome goes to
 * the callback (0 success, 1 failure).
 */
public class VivoPushAgent {

    private static VivoPushAgent instance;
    private boolean initialized;
    private boolean registered;

    public static synchronized VivoPushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new VivoPushAgent();
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void register(PushActionCallback callback) {
        registered = initialized;
        callback.onResult(registered ? 0 : 1);
    }

    /** Fails when nothing is registered. */
    public void unRegister(PushActionCallback callback) {
        boolean was = registered;
        registered = false;
        callback.onResult(was ? 0 : 1);
    }
}
