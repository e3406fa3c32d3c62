package com.iqiyi.creation.utils;

import android.content.Context;

import java.io.File;

/**
 * The folders that hold each draft's clip files, under the app's files.
 */
public class DraftFileUtils {
    public static File getDraftDir(Context context, String draftId) {
        return new File(new File(context.getFilesDir(), "creation_drafts"), draftId);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
