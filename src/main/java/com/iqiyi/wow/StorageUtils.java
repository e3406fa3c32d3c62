package com.iqiyi.wow;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Shared storage folders.
 */
public class StorageUtils {
    /** The public folder of the type (e.g. Environment.DIRECTORY_DOWNLOADS), which outlives the app. */
    public static File getDir(Context context, String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }
}
