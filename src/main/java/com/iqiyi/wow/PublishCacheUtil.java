package com.iqiyi.wow;

import android.content.Context;

import org.velreren.basecore.file.FileHelper;

import java.io.File;

public class PublishCacheUtil {
    public static void clearPublishCache(Context context) {
        if (context == null) {
            return;
        }
        // Removes the directory together with everything under it; the result is ignored.
        FileHelper.deleteFile(new File(context.getCacheDir(), "p_pub_video_publish"));
    }
}
