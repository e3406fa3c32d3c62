package com.iqiyi.creation.helper;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * The edit engine's global start, made once per process: its work folder in the app's cache, then
 * the folder of its downloaded resources (filters, fonts, transitions), which later edits read.
 */
public class NleInitHelper {
    static final String TAG = "NleInitHelper";
    static File workDir;
    static File resourceDir;

    public static synchronized void init(Context context) {
        if (workDir != null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "nle");
        if (dir.isDirectory() || dir.mkdirs()) {
            workDir = dir;
        }
        Log.d(TAG, "init " + workDir);
    }

    /** Nothing is loaded before init, or from a folder that is not there. */
    public static synchronized void loadResources(Context context, String path) {
        File dir = path == null ? null : new File(path);
        if (workDir == null || dir == null || !dir.isDirectory()) {
            Log.w(TAG, "loadResources skipped: " + path);
            return;
        }
        resourceDir = dir;
        String[] names = dir.list();
        Log.d(TAG, "loadResources " + path + ": " + (names == null ? 0 : names.length) + " files");
    }
}
