package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.App;

/**
 * The app's one CacheApi, made on first use over the application's storage.
 */
public class CacheApiHolder {

    private static volatile CacheApi cacheApi;

    public static CacheApi getCacheApi() {
        if (cacheApi == null) {
            synchronized (CacheApiHolder.class) {
                if (cacheApi == null) {
                    cacheApi = new CacheApi(App.get().getSharedPreferences("api_cache", Context.MODE_PRIVATE));
                }
            }
        }
        return cacheApi;
    }
}
