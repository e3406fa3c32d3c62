/*
 * Keeps in SharedPreferences a map from each mini app's appcode to the path of its current package
 * file, and prunes the cache directory against that map. store overwrites the entry for an
 * appcode, so only the last stored path per app survives. clear first drops entries whose file is
 * gone, then deletes every file in the per-app folders that no entry names. Both methods are
 * synchronized on the class, so a store cannot interleave with a clear.
 */
package com.iqiyi.minapps.cache.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.minapps.cache.core.CacheManager;
import com.iqiyi.minapps.cache.core.CachedPackage;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Remembers the current package file of each mini app, and clears the cache of every other file.
 */
class CacheStore {

    static String PREFS = "minapps_package_cache";

    static SharedPreferences prefs() {
        return CacheManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static synchronized void store(CachedPackage cachedPackage) {
        prefs().edit().putString(cachedPackage.appcode, cachedPackage.filePath).commit();
    }

    /** Deletes the files that are no mini app's current package, and forgets missing ones. */
    static synchronized void clear() {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> current = prefs.getAll();
        for (Map.Entry<String, ?> entry : current.entrySet()) {
            // String.valueOf turns any stored value into text; a value that names no existing
            // file, such as "null", gets its entry removed.
            if (!new File(String.valueOf(entry.getValue())).isFile()) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
        // listFiles returns null when the directory is missing or unreadable; the loops treat that
        // as empty.
        File[] apps = CacheManager.getInstance().getCacheDir().listFiles();
        for (File app : apps != null ? apps : new File[0]) {
            File[] files = app.listFiles();
            for (File file : files != null ? files : new File[0]) {
                // Paths are compared as plain strings, so a file survives only if its getPath
                // matches a stored path exactly.
                if (!contains(current.values(), file.getPath())) {
                    file.delete();
                }
            }
        }
    }

    static boolean contains(Collection<?> paths, String path) {
        for (Object p : paths) {
            if (path.equals(p)) {
                return true;
            }
        }
        return false;
    }
}
