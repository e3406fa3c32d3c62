package com.iqiyi.creation.utils;

import android.content.Context;

import com.iqiyi.creation.model.Clip;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The folders that hold each draft's clip files, under the app's files.
 */
public class DraftFileUtils {
    public static File getDraftDir(Context context, String draftId) {
        return new File(new File(context.getFilesDir(), "creation_drafts"), draftId);
    }

    /**
     * The draft's copies of the clips: the same clips with their video and cover in the draft's
     * folder. The files themselves are copied by syncClipFiles when the draft is saved.
     */
    public static List<Clip> copyClipsToDraft(Context context, List<Clip> clips, String draftId) {
        File dir = getDraftDir(context, draftId);
        Gson gson = new Gson();
        List<Clip> copies = new ArrayList<>();
        for (Clip clip : clips) {
            Clip copy = gson.fromJson(gson.toJson(clip), Clip.class);
            copy.setVideoPath(inDir(dir, clip.getVideoPath()));
            copy.setCoverPath(inDir(dir, clip.getCoverPath()));
            copies.add(copy);
        }
        return copies;
    }

    /**
     * Copies each clip's video and cover to its draft copy's path where that file is missing, and
     * deletes the files of the draft's folder that no copy uses any more.
     */
    public static void syncClipFiles(List<Clip> clips, List<Clip> copies) {
        Set<String> used = new HashSet<>();
        File dir = null;
        for (int i = 0; i < copies.size(); i++) {
            Clip copy = copies.get(i);
            copyFile(clips.get(i).getVideoPath(), copy.getVideoPath());
            copyFile(clips.get(i).getCoverPath(), copy.getCoverPath());
            used.add(copy.getVideoPath());
            used.add(copy.getCoverPath());
            if (copy.getVideoPath() != null) {
                dir = new File(copy.getVideoPath()).getParentFile();
            }
        }
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (!used.contains(file.getPath())) {
                    delete(file);
                }
            }
        }
    }

    static String inDir(File dir, String path) {
        return path == null ? null : new File(dir, new File(path).getName()).getPath();
    }

    static void copyFile(String from, String to) {
        if (from == null || to == null || from.equals(to) || new File(to).exists() || !new File(from).isFile()) {
            return;
        }
        new File(to).getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            new File(to).delete();
        }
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
