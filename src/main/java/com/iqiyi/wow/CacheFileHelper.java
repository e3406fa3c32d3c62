/*
 * Builds unique .mp4 cache paths in the record directory. initCacheDir must run first, because a
 * null cacheDir makes new File throw.
 */
package com.iqiyi.wow;

import android.content.Context;

import java.io.File;

public class CacheFileHelper {

    private static String cacheDir;

    public static void initCacheDir(Context context) {
        cacheDir = UgcPathUtils.getRecordDir(context);
    }

    public static String createCacheFilePath(int counter) {
        String dir = cacheDir;
        File cDir = new File(dir);
        if (!cDir.exists()) {
            cDir.mkdirs();
        }
        // For example, counter 3 gives <dir>/cache_3_<current millis>.mp4.
        return dir + "/" + "cache_" + counter +
                "_" + System.currentTimeMillis()  + ".mp4";
    }
}
