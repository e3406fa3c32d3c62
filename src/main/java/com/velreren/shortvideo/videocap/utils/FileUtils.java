package com.velreren.shortvideo.videocap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the short-video flow: output paths for edited and combined videos, covers and clean-up.
 */
public class FileUtils {

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static long getFileSize(String path) {
        return fileExists(path) ? new File(path).length() : 0L;
    }

    /**
     * The extension without the dot, lower case; "" when the name has none.
     */
    public static String getFileFormat(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * Makes the parent folders of fileName and replaces any file already there with an empty one.
     */
    public static void prepareFile(String fileName) throws IOException {
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        if (!file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
    }

    /**
     * A new .mp4 path in the app's video folder, named after prefix and the current time.
     */
    public static String generateOutputPath(Context context, String prefix) {
        File dir = new File(context.getFilesDir(), "shortvideo");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public static String createFilePath(Context context, String prefix) {
        return generateOutputPath(context, prefix);
    }

    /**
     * Writes bitmap as a JPEG at path; false when it cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            prepareFile(path);
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
