package org.velreren.net.leakcanary;

import android.content.Context;

import org.velreren.basecore.io.FileUtils;

import java.io.File;

/**
 * The leak records that the leak watcher leaves beside a heap dump: a file "<key>.leak" in the
 * "leakcanary" folder of the app's files, holding the class name of the object that leaked.
 */
public class LeakCanaryAdapter {

    static final String LEAK_DIR = "leakcanary";

    public static File getLeakFile(Context context, String fileKey) {
        return new File(new File(context.getFilesDir(), LEAK_DIR), fileKey + ".leak");
    }

    public static boolean existLeakFile(Context context, String fileKey) {
        return context != null && fileKey != null && getLeakFile(context, fileKey).isFile();
    }

    /** The leaked object's class name, or "" when there is no record. */
    public static String readLeakClass(Context context, String fileKey) {
        return FileUtils.readFile(getLeakFile(context, fileKey).getAbsolutePath()).trim();
    }
}
