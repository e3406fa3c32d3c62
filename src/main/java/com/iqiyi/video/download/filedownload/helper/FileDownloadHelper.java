package com.iqiyi.video.download.filedownload.helper;

import android.content.Context;

import java.io.File;

/**
 * Where the file downloads of one kind are kept: a folder of that name under the app's files.
 */
public class FileDownloadHelper {
    public static String getFilePath(Context context, String type) {
        File dir = new File(new File(context.getFilesDir(), "filedownload"), type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
