package com.iqiyi.wow;

import android.content.Context;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The IM SDK's application context (set by WowManager.init) and the lock held while its database
 * is switched.
 */
public class AppContexts {
    private static final ReentrantReadWriteLock dbLock = new ReentrantReadWriteLock();
    static Context context;

    public static Context getContext() {
        return context;
    }

    public static ReentrantReadWriteLock getDbLock() {
        return dbLock;
    }
}
