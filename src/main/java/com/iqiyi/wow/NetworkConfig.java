package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.App;

/**
 * The request queue's settings: the app context, and the global expire time (a server date; cached
 * responses older than it are dropped, 0 for none).
 */
public class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();
    private volatile long globalExpireTime;

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return App.get();
    }

    public long getGlobalExpireTime() {
        return globalExpireTime;
    }
}
