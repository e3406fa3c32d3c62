/*
 * Bound Android service that serves the package cache interface. Each binder call starts an
 * AsyncTask on the shared thread pool and returns at once, so calls made in quick succession can
 * run in parallel in no fixed order. Preload and fetch both look up the newest package for an app
 * code and store it, then clear; fetch also reports the file path to the caller's callback when
 * the package is valid. onBind sets up CacheManager before any task can run.
 */
package com.iqiyi.minapps.cache.cache;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.iqiyi.minapps.cache.IPackageCacheCallback;
import com.iqiyi.minapps.cache.IPackageCacheService;
import com.iqiyi.minapps.cache.core.CacheManager;
import com.iqiyi.minapps.cache.core.CachedPackage;

public class MiniPackageCacheService extends Service {

    IPackageCacheService.Stub binder = new IPackageCacheService.Stub() {
        @Override
        public void clearCache() {
            // THREAD_POOL_EXECUTOR is used instead of the serial default, so a clear can overlap a
            // running preload or fetch.
            new ClearCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void preload(String appcode) {
            new PreloadTask(appcode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void fetch(String appcode, IPackageCacheCallback callback) {
            new FetchTask(appcode, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            CacheStore.clear();
            return null;
        }
    }

    private static class PreloadTask extends AsyncTask<Void, Void, Void> {
        String appcode;

        PreloadTask(String appcode) {
            this.appcode = appcode;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CachedPackage cachedPackage = LatestPackageFinder.find(appcode);
            if (cachedPackage != null) {
                CacheStore.store(cachedPackage);
                // Clearing follows storing only when a package was found; a null lookup leaves the
                // cache untouched.
                CacheStore.clear();
            }
            return null;
        }
    }

    private static class FetchTask extends AsyncTask<Void, Void, Void> {
        String appcode;
        IPackageCacheCallback callback;

        FetchTask(String appcode, IPackageCacheCallback callback) {
            this.callback = callback;
            this.appcode = appcode;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CachedPackage cachedPackage = LatestPackageFinder.find(appcode);
            if (cachedPackage != null) {
                CacheStore.store(cachedPackage);
                // An invalid package is stored but the callback is never called, so the caller
                // gets no reply for it.
                if (cachedPackage.isValid()) {
                    try {
                        callback.onLoaded(cachedPackage.filePath);
                        CacheStore.clear();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            }
            return null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Runs on each call to onBind, before the binder is handed out.
        CacheManager.getInstance().init(getApplicationContext());
        return binder;
    }
}
