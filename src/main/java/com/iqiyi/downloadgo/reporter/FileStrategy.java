/*
 * Finds the app-private download folder and its per-content-type subfolders, creating each level
 * when it is missing. The two-argument call builds on the one-argument one, and either returns
 * null when its folder neither exists nor can be made, so callers must check the result.
 */
package com.iqiyi.downloadgo.reporter;

import android.content.Context;

import java.io.File;

/**
 * Where downloads are kept: the app's "downloadgo" folder, one subfolder per content type.
 */
public class FileStrategy {

    public static File getDownloadGo(Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "downloadgo");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static File getDownloadGo(Context context, @ContentType String contentType) {
        File root = getDownloadGo(context);
        if (root == null) {
            return null;
        }
        File dir = new File(root, contentType);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
