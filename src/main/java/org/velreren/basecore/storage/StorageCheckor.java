package org.velreren.basecore.storage;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.velreren.baselib.utils.app.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows the storage volumes the app can write to; scanSDCards looks them up again.
 */
public class StorageCheckor {
    static final List<String> sdCardPaths = new ArrayList<>();

    public static synchronized List<String> scanSDCards(Context context) {
        sdCardPaths.clear();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir != null && (dir.exists() || dir.mkdirs())) {
                    sdCardPaths.add(dir.getAbsolutePath());
                }
            }
        }
        return new ArrayList<>(sdCardPaths);
    }

    /** The volume among the scanned ones that holds {@code path}, or null. */
    public static synchronized StorageItem getStorageItemByPath(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        for (String root : sdCardPaths) {
            if (path.startsWith(root)) {
                return new StorageItem(root);
            }
        }
        return null;
    }

    /** The folder {@code name} in the app's private files, made when missing. */
    public static File getInternalDataFilesDir(Context context, String name) {
        File dir = name == null ? context.getFilesDir() : new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The folder {@code name} in the app's files on shared storage, or null when there is none. */
    public static File getInternalStorageFilesDir(Context context, String name) {
        return context.getExternalFilesDir(name);
    }

    /** The shared folder of the given type (such as Downloads); needs the storage permission. */
    public static File getStoragePublicDir(Context context, String type) throws NoPermissionException {
        if (!PermissionUtil.hasSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            throw new NoPermissionException(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Environment.getExternalStoragePublicDirectory(type);
    }
}
