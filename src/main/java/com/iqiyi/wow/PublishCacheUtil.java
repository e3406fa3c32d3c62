package com.iqiyi.wow;

import android.content.Context;

import java.io.File;

public class PublishCacheUtil {
    public static void clearPublishCache(Context context) {
        if (context == null) {
            return;
        }
        // File.delete only removes a plain file or an empty directory, and its result is ignored.
        new File(context.getCacheDir(), "p_pub_video_publish").delete();
    }
}
