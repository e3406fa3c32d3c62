package org.velreren.video.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;

/**
 * Finds the shared storage that several apps' id files live on.
 */
public class StorageHelper {

    public static class StorageInfo {
        public String path;

        StorageInfo(String path) {
            this.path = path;
        }
    }

    /** The primary shared volume when it is mounted, else null. */
    public static StorageInfo getStorage(Context context) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume volume = manager == null ? null : manager.getPrimaryStorageVolume();
        if (volume == null || !Environment.MEDIA_MOUNTED.equals(volume.getState())) {
            return null;
        }
        File dir = volume.getDirectory();
        return dir == null ? null : new StorageInfo(dir.getPath());
    }
}
