/*
 * Builds file paths for the video UGC feature under two roots: the app-private "video_ugc"
 * directory for unpacked assets, and files/ugc_cache for record, edit, cover and rotate output.
 * Each directory getter calls FileUtil.ensureDir before returning. Video path builders can delete
 * an existing file so callers start fresh.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class UgcPathUtils {
    public static String getVideoUgcDir(Context context) {
        if (context == null) {
            return null;
        }
        // getDir creates the directory if needed, and its real name gets the platform "app_"
        // prefix.
        return context.getDir("video_ugc", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Unpacks the filter and face archives through the shared temp dir, each with its own number
     * argument, then fills the mtcnn dir from the model resource together with lutMd5.
     */
    public static void prepareAssets(Context context, int mtcnnModelResId, String lutMd5) {
        FileUtil.updateFromAssets(context, "lut_filters.zip", 1, getTempDir(context), getLutFiltersDir(context));
        FileUtil.updateFromAssets(context, "face.zip", 2, getTempDir(context), getFaceDir(context));
        FileUtil.updateFromFile(context, mtcnnModelResId, lutMd5, getMtcnnDir(context));
    }

    public static String getLutFiltersDir(Context context) {
        String dir = getVideoUgcDir(context) + File.separator + "lut_filters";
        FileUtil.ensureDir(dir);
        return dir;
    }

    public static String getFaceDir(Context context) {
        String dir = getVideoUgcDir(context) + File.separator + "face";
        FileUtil.ensureDir(dir);
        return dir;
    }

    public static String getMtcnnDir(Context context) {
        // mtcnn is nested inside the face directory, so getFaceDir's directory is ensured first.
        String dir = getFaceDir(context) + File.separator + "mtcnn";
        FileUtil.ensureDir(dir);
        return dir;
    }

    public static String getTempDir(Context context) {
        String dir = getVideoUgcDir(context) + File.separator + "temp";
        FileUtil.ensureDir(dir);
        return dir;
    }
    
    public static String getUgcCacheRoot(Context context) {
        // This root sits under getFilesDir, apart from the getDir tree. It dereferences context
        // directly, so a null context throws here.
        String dir = context.getFilesDir().getAbsolutePath() + File.separator + "ugc_cache";
        FileUtil.ensureDir(dir);
        return dir;
    }
    
    public static String getRecordDir(Context context) {
        String dir = getUgcCacheRoot(context) + File.separator + "record";
        FileUtil.ensureDir(dir);
        return dir;
    }

    /**
     * A fixed file name. Any existing transcode.mp4 is deleted, so the caller gets a free path,
     * and the result of delete is ignored.
     */
    public static String getTranscodePath(Context context) {
        String dir = getRecordDir(context) + File.separator + "transcode.mp4";
        File f = new File(dir);
        if (f.exists()) {
            f.delete();
        }
        return dir;
    }

    public static String getEditDir(Context context) {
        String dir = getUgcCacheRoot(context) + File.separator + "edit";
        FileUtil.ensureDir(dir);
        return dir;
    }

    public static String getCoverDir(Context context) {
        String dir = getUgcCacheRoot(context) + File.separator + "cover";
        FileUtil.ensureDir(dir);
        return dir;
    }

    public static String getRotateDir(Context context) {
        String dir = getUgcCacheRoot(context) + File.separator + "rotate";
        FileUtil.ensureDir(dir);
        return dir;
    }

    public static String buildRecordOutputPath(Context context, String key, boolean deleteIfExist) {
        // Record output goes to the rotate directory, while buildOutputPath uses the edit
        // directory.
        return buildVideoPath(key, getRotateDir(context), deleteIfExist);
    }

    public static String buildOutputPath(Context context, String key, boolean deleteIfExist) {
        return buildVideoPath(key, getEditDir(context), deleteIfExist);
    }

    /**
     * For example, key "abc" and dir "/d/edit" give "/d/edit/abc.mp4". A null or empty key gives
     * the current milliseconds plus ".mp4". When deleteIfExist is set, an existing file there is
     * removed and the result of delete is ignored.
     */
    public static String buildVideoPath(String key, String targetDir, boolean deleteIfExist) {
        String fileName = "";
        if (TextUtils.isEmpty(key)) {
            fileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
        } else {
            fileName = key + ".mp4";
        }
        String path = targetDir + File.separator + fileName;
        if (deleteIfExist) {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }
        return path;
    }

}
