package com.iqiyi.minapps.cache.core;

import android.content.Context;

import java.io.File;

/**
 * Where the mini app packages are kept: one folder per app code under the app's files.
 */
public class CacheManager {

    static CacheManager sInstance = new CacheManager();

    Context context;
    File cacheDir;

    public static CacheManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        cacheDir = new File(this.context.getFilesDir(), "minapps_packages");
        cacheDir.mkdirs();
    }

    public Context getContext() {
        return context;
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
