/*
 * Keeps, for each file path, the version of content installed there: the numbers are stored in the
 * private "app_internal_file_version" preferences, and a static map caches them in memory.
 * getVersion checks the cache first and reads the preferences on a miss, and saveVersion writes to
 * the preferences and updates the cache only when the commit succeeds.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class FileVersionStore {

    /**
     * A version that is stored is cached on first read; a missing one returns -1 and is not
     * cached, so each later call reads the preferences again until a version is saved.
     */
    public static int getVersion(Context context, String fileName) {
        Integer cacheVersion = versionCache.get(fileName);
        if (cacheVersion == null) {
            int version = readVersion(context, fileName);
            if (version >= 0) {
                versionCache.put(fileName, version);
            }
            return version;
        } else {
            return cacheVersion;
        }
    }

    public static void saveVersion(Context context, String fileName, int version) {
        SharedPreferences sp = context.getSharedPreferences("app_internal_file_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(fileName, version);
        // commit writes synchronously and reports success, so the cache never holds a version the
        // preferences failed to store.
        boolean ok = editor.commit();
        if (ok) {
            versionCache.put(fileName, version);
        }
    }

    static int readVersion(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences("app_internal_file_version", Context.MODE_PRIVATE);
        return sp.getInt(fileName, -1);
    }

    /**
     * Shared by every caller in the process and not synchronised.
     */
    static Map<String, Integer> versionCache = new HashMap<>(3);
}
